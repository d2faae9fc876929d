/*
 * Validator registered under the INT type that runs the inherited numeric bounds check. Because
 * that check reads the bounds of the field's own data type, this one bean serves every bounded
 * numeric type routed to it.
 */
package top.syrilia.io.treasure.mybatisplus.support.validator.impl;

import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.mybatisplus.enums.DataBaseDataType;
import top.syrilia.io.treasure.mybatisplus.model.po.TableFieldInfo;
import top.syrilia.io.treasure.mybatisplus.support.validator.AbstractRangeValidator;

/**
 * 数值型字段校验 <br>
 *
 */
@Component
public class NumberRangeValidatorImpl extends AbstractRangeValidator{

    @Override
    public void valid(TableFieldInfo tableFieldInfo, Object fieldValue) {
        super.numberRangeValid(tableFieldInfo, fieldValue);
    }

    @Override
    public DataBaseDataType getType() {
        return DataBaseDataType.INT;
    }
}
