package top.syrilia.io.treasure.mybatisplus.core.validator;

import top.syrilia.io.treasure.mybatisplus.enums.DataBaseDataType;
import top.syrilia.io.treasure.mybatisplus.model.po.TableFieldInfo;

/**
 * <p>
 * 策略模式：范围校验器
 * </p>
 */
public interface IRangeValidator {

    /**
     * 范围校验是否成功
     * @param tableFieldInfo 表字段信息
     * @param fieldValue 字段值
     */
    void valid(TableFieldInfo tableFieldInfo, Object fieldValue);

    /**
     * 获取范围校验类型
     * @return 范围校验类型
     */
    DataBaseDataType getType();

}
