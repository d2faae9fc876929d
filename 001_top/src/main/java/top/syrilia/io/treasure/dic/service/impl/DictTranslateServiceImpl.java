/*
 * Translates a value into its label using the cached list for its dictionary type.
 */
package top.syrilia.io.treasure.dic.service.impl;

import java.util.Objects;

import javax.annotation.Resource;

import top.syrilia.io.treasure.dic.manager.IDictManager;
import top.syrilia.io.treasure.dic.model.vo.DictDataVO;
import top.syrilia.io.treasure.translate.core.service.ITranslateService;

/**
 * 字典翻译器：字典类型下的字典值翻译为字典标签
 */
public class DictTranslateServiceImpl implements ITranslateService {

    @Resource
    private IDictManager dictManager;

    @Override
    public String translate(String dictType, String dictValue) {
        // Returns the label of the first entry, in sort order, whose value equals the input, or
        // null when none does. For example, values "0" and "1" with input "1" give the second
        // label.
        return dictManager.getDictDataByType(dictType).stream()
                .filter(d -> Objects.equals(d.getDictValue(), dictValue))
                .map(DictDataVO::getDictLabel)
                .findFirst().orElse(null);
    }
}
