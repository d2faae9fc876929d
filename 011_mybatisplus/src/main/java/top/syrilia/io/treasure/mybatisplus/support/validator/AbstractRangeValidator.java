/*
 * Supplies the shared numeric bounds check that range validators inherit. The field's data type
 * code is resolved to a DataBaseDataType and its start and end bounds are read. A value outside
 * those bounds is logged and rejected with TableStrFieldLengthValidException. Subclasses supply
 * valid and getType, and the number validator delegates straight to numberRangeValid.
 */
package top.syrilia.io.treasure.mybatisplus.support.validator;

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
 * 数据校验器模板方法 <br>
 *
 */
public abstract class AbstractRangeValidator implements IRangeValidator {

    private static final Logger log = LoggerFactory.getLogger(AbstractRangeValidator.class);

    /**
     * 数值类型范围校验器 <br>
     *
     * @param tableFieldInfo 字段信息
     * @param fieldValue     值
     */
    protected void numberRangeValid(TableFieldInfo tableFieldInfo, Object fieldValue) {
        // An unknown data type code resolves to null and skips the check entirely, so only types
        // listed in the enum are bounded.
        DataBaseDataType dataType = BaseEnumUtils.fastFrom(DataBaseDataType.class, tableFieldInfo.getDataType());
        if (Objects.isNull(dataType)) return;
        Long start = dataType.getStart();
        Long end = dataType.getEnd();
        Predicate<Long> predicateStart = value -> Long.compare(value, start) == -1;
        Predicate<Long> predicateEnd = value -> Long.compare(value, end) == 1;
        // Integer and Long are checked by value. Float, Double and BigDecimal are checked by the
        // length of their string form, so Double 123.45 becomes "123.45" and is tested as 6. Any
        // other type, null included, stays 0 and is tested as 0.
        Long val = 0L;
        // 浮点类型按字符串长度校验
        if (fieldValue instanceof Float || fieldValue instanceof Double || fieldValue instanceof BigDecimal) {
            val = Convert.toLong(Convert.toStr(fieldValue).length());
        } else if (fieldValue instanceof Integer || fieldValue instanceof Long) {
            val = Convert.toLong(fieldValue);
        }
        if (predicateStart.test(val) || predicateEnd.test(val)) {
            String msg = StrUtil.format("字段:{}[{}]长度超出限制:[{},{}]", tableFieldInfo.getColumnName(),
                    tableFieldInfo.getColumnComment(), start, end);
            log.error("{},{},{}", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_ARV, msg);
            throw new TableStrFieldLengthValidException(msg, StrUtil.toString(fieldValue));
        }
    }
}
