package top.syrilia.io.treasure.dic.model.vo;

import io.github.linpeilie.AutoMapperConfig;
import io.github.linpeilie.BaseMapper;

import org.mapstruct.Mapper;

import top.syrilia.io.treasure.dic.model.entity.Dict;

/**
 * Binds DictVO back to Dict; nothing here converts that way, so no implementation is registered.
 */
@Mapper(config = AutoMapperConfig.class, uses = {})
public interface DictVOToDictMapper extends BaseMapper<DictVO, Dict> {
}
