/*
 * Declares the Dict-to-DictVO conversion as a MapStruct mapper under the shared AutoMapperConfig.
 */
package top.syrilia.io.treasure.dic.model.entity;

import io.github.linpeilie.AutoMapperConfig;
import io.github.linpeilie.BaseMapper;

import org.mapstruct.Mapper;

import top.syrilia.io.treasure.dic.model.vo.DictVO;

@Mapper(config = AutoMapperConfig.class, uses = {})
public interface DictToDictVOMapper extends BaseMapper<Dict, DictVO> {
}
