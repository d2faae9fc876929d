/*
 * Base for range validators: numberRangeValid reduces a numeric field value to one number and
 * throws TableStrFieldLengthValidException when that number falls outside the start..end bounds of
 * the column's DataBaseDataType.
 */
package top.syrilia.io.treasure.mybatisplus.core.validator;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.enums.util.BaseEnumUtils;
import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;
import top.syrilia.io.treasure.mybatisplus.enums.DataBaseDataType;
import top.syrilia.io.treasure.mybatisplus.exception.TableStrFieldLengthValidException;
import top.syrilia.io.treasure.mybatisplus.model.po.TableFieldInfo;

/**
 * <p>
 * 数据库表字段内容长度校验基类
 * </p>
 */
public abstract class AbstractRangeValidator implements IRangeValidator {

    private static final Logger log = LoggerFactory.getLogger(AbstractRangeValidator.class);

    /**
     * 字段是否超出数据库限制范围
     * @param tableFieldInfo 字段信息
     * @param fieldValue 字段值
     */
    protected void numberRangeValid(TableFieldInfo tableFieldInfo, Object fieldValue){
        final DataBaseDataType dataType = BaseEnumUtils.fastFrom(DataBaseDataType.class, tableFieldInfo.getDataType());
        if (Objects.isNull(dataType)){
            // Column types not found in the enum are not checked.
            return;
        }

        final Long start = dataType.getStart();
        final Long end = dataType.getEnd();

        // Long.compare returns exactly -1, 0 or 1, so these test value < start and value > end;
        // both bounds themselves are accepted.
        Predicate<Long> predicateStart = value -> Long.compare(value, start) == -1;
        Predicate<Long> predicateEnd = value -> Long.compare(value, end) == 1;

        // Any other type, such as a String or a Short, keeps 0 and is checked as 0.
        Long val = 0L;
        if (fieldValue instanceof Float || fieldValue instanceof Double || fieldValue instanceof BigDecimal){
            // Decimals are measured by the length of their string form: 3.14 gives 4, and 4 is
            // then compared with the bounds.
            val = Convert.toLong(Convert.toStr(fieldValue).length());
        }else if (fieldValue instanceof Integer || fieldValue instanceof Long){
            // Integers are compared by their own value: with bounds -128..127, 200 fails the end
            // test.
            val = Convert.toLong(fieldValue);
        }

        if (predicateStart.test(val) || predicateEnd.test(val)){
            final String msg = StrUtil.format("字段:{}[{}]长度超出限制:[{},{}]", tableFieldInfo.getColumnName(), tableFieldInfo.getColumnComment(), start, end);
            log.error("{},{},{}", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_ARV, msg);
            throw new TableStrFieldLengthValidException(msg, StrUtil.toString(fieldValue));
        }
    }

}
