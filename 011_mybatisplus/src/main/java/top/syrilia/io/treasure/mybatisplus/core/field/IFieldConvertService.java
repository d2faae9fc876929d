/*
 * Declares a single-method contract that turns one original value into a converted value.
 */
package top.syrilia.io.treasure.mybatisplus.core.field;

/**
 * 字段转换组件
 **/
public interface IFieldConvertService {

    Object convert(Object originVal);
}
