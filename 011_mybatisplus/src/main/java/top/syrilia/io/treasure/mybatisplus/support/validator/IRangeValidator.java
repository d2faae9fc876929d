package top.syrilia.io.treasure.mybatisplus.support.validator;

import top.syrilia.io.treasure.mybatisplus.enums.DataBaseDataType;
import top.syrilia.io.treasure.mybatisplus.model.po.TableFieldInfo;

/**
 * 数据范围 校验工具类接口 <br>
 *
 */
public interface IRangeValidator {

    /**
     * 校验器 <br>
     *
     * @param tableFieldInfo 字段信息
     * @param fieldValue     值
     */
    void valid(TableFieldInfo tableFieldInfo, Object fieldValue);

    /**
     * 获取类型 <br>
     *
     * @return top.syrilia.io.treasure.mybatisplus.enums.DataBaseDataType 数据库类型
     */
    DataBaseDataType getType();
}
