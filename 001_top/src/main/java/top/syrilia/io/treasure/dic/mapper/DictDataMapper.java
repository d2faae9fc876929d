package top.syrilia.io.treasure.dic.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import top.syrilia.io.treasure.dic.model.entity.DictData;

/**
 * 字典数据 Mapper
 */
public interface DictDataMapper extends BaseMapper<DictData> {
}
