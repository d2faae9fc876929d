/*
 * Validates numeric field values by handing them to the shared range check of its base class, and
 * reports INT as the data type it covers; registered as a Spring component.
 */
package top.syrilia.io.treasure.mybatisplus.core.validator.impl;

import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.mybatisplus.core.validator.AbstractRangeValidator;
import top.syrilia.io.treasure.mybatisplus.enums.DataBaseDataType;
import top.syrilia.io.treasure.mybatisplus.model.po.TableFieldInfo;

/**
 * 数字范围校验
 */
@Component
public class NumberRangeValidatorImpl extends AbstractRangeValidator {

    @Override
    public void valid(TableFieldInfo tableFieldInfo, Object fieldValue) {
        numberRangeValid(tableFieldInfo, fieldValue);
    }

    @Override
    public DataBaseDataType getType() {
        return DataBaseDataType.INT;
    }
}
