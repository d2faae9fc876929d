/*
 * Declares the DictData-to-DictDataVO conversion as a MapStruct mapper under the shared
 * AutoMapperConfig.
 */
package top.syrilia.io.treasure.dic.model.entity;

import io.github.linpeilie.AutoMapperConfig;
import io.github.linpeilie.BaseMapper;

import org.mapstruct.Mapper;

import top.syrilia.io.treasure.dic.model.vo.DictDataVO;

@Mapper(config = AutoMapperConfig.class, uses = {})
public interface DictDataToDictDataVOMapper extends BaseMapper<DictData, DictDataVO> {
}
