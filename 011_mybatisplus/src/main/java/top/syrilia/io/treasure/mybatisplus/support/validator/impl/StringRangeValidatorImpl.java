/*
 * Checks that a value's string form is no longer than the column's maximum character length, and
 * otherwise logs and throws TableStrFieldLengthValidException. It is registered under VARCHAR,
 * which RangeValidFactory also selects for any type lacking numeric bounds.
 */
package top.syrilia.io.treasure.mybatisplus.support.validator.impl;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;
import top.syrilia.io.treasure.mybatisplus.enums.DataBaseDataType;
import top.syrilia.io.treasure.mybatisplus.exception.TableStrFieldLengthValidException;
import top.syrilia.io.treasure.mybatisplus.model.po.TableFieldInfo;
import top.syrilia.io.treasure.mybatisplus.support.validator.AbstractRangeValidator;

/**
 * 字符串字段长度校验 <br>
 *
 */
@Component
public class StringRangeValidatorImpl extends AbstractRangeValidator {

    private static final Logger log = LoggerFactory.getLogger(StringRangeValidatorImpl.class);


    @Override
    public void valid(TableFieldInfo tableFieldInfo, Object fieldValue) {
        String realValue = Convert.toStr(fieldValue);
        // Length counts UTF-16 chars of the converted value. With a maximum of 5, "abcdef" gives 6
        // and is rejected, while "abcde" passes.
        int valueLen = realValue.length();
        Long maxLen = tableFieldInfo.getCharacterMaximumLength();
        // A column with no recorded maximum length is never rejected, whatever the value's length.
        if (Objects.nonNull(maxLen) && valueLen > maxLen) {
            String msg = StrUtil.format("字段:{}[{}]长度不得超过:{}", tableFieldInfo.getColumnName(),
                    tableFieldInfo.getColumnComment(), maxLen);
            log.error("{},{},{}", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_SRV, msg);
            throw new TableStrFieldLengthValidException(msg, realValue);
        }
    }

    @Override
    public DataBaseDataType getType() {
        return DataBaseDataType.VARCHAR;
    }
}
