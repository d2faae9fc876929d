package top.syrilia.io.treasure.dic.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import top.syrilia.io.treasure.dic.model.entity.Dict;

/**
 * 字典 Mapper
 */
public interface DictMapper extends BaseMapper<Dict> {
}
