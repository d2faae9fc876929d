package top.syrilia.io.treasure.dic.model.vo;

import io.github.linpeilie.AutoMapperConfig;
import io.github.linpeilie.BaseMapper;

import org.mapstruct.Mapper;

import top.syrilia.io.treasure.dic.model.entity.DictData;

/**
 * Binds DictDataVO back to DictData; nothing here converts that way, so no implementation is
 * registered.
 */
@Mapper(config = AutoMapperConfig.class, uses = {})
public interface DictDataVOToDictDataMapper extends BaseMapper<DictDataVO, DictData> {
}
