/*
 * Stores dictionary types and fills in the default module when a single type is saved without one.
 */
package top.syrilia.io.treasure.dic.service.impl;

import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import top.syrilia.io.treasure.dic.constant.DictConstant;
import top.syrilia.io.treasure.dic.mapper.DictMapper;
import top.syrilia.io.treasure.dic.model.entity.Dict;
import top.syrilia.io.treasure.dic.service.IDictService;

/**
 * 字典服务实现
 */
public class DictServiceImpl extends ServiceImpl<DictMapper, Dict> implements IDictService {

    /**
     * 未指定所属模块的字典归入默认模块
     */
    @Override
    public boolean save(Dict entity) {
        // isBlank treats null, empty and whitespace-only strings alike, so a module of "  " is
        // also replaced with the default before the insert.
        if (CharSequenceUtil.isBlank(entity.getDictModule())) {
            entity.setDictModule(DictConstant.DE_DICT_MODULE);
        }
        return super.save(entity);
    }
}
