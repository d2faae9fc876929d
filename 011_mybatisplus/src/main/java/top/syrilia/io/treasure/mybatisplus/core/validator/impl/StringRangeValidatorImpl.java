/*
 * Rejects a string field value whose length exceeds the column's maximum character length, logging
 * the failure before throwing; reports VARCHAR as the data type it covers and is registered as a
 * Spring component.
 */
package top.syrilia.io.treasure.mybatisplus.core.validator.impl;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;
import top.syrilia.io.treasure.mybatisplus.core.validator.AbstractRangeValidator;
import top.syrilia.io.treasure.mybatisplus.enums.DataBaseDataType;
import top.syrilia.io.treasure.mybatisplus.exception.TableStrFieldLengthValidException;
import top.syrilia.io.treasure.mybatisplus.model.po.TableFieldInfo;

/**
 * 字符串范围校验
 */
@Slf4j
@Component
public class StringRangeValidatorImpl extends AbstractRangeValidator {

    @Override
    public void valid(TableFieldInfo tableFieldInfo, Object fieldValue) {
        String realValue = Convert.toStr(fieldValue);
        // Length counts UTF-16 chars, so a character outside the basic plane counts as two.
        int valueLen = realValue.length();
        Long maxLen = tableFieldInfo.getCharacterMaximumLength();
        // A null maximum means no limit; with a maximum of 10, an 11-char value throws and a
        // 10-char value passes.
        if (Objects.nonNull(maxLen) && valueLen > maxLen) {
            String msg = StrUtil.format("字段:{}[{}]长度不得超过:{}", tableFieldInfo.getColumnName(), tableFieldInfo.getColumnComment(), maxLen);
            log.error("{},{},{}", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_SRV, msg);
            throw new TableStrFieldLengthValidException(msg, realValue);
        }
    }

    @Override
    public DataBaseDataType getType() {
        return DataBaseDataType.VARCHAR;
    }
}
