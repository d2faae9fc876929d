package top.syrilia.io.treasure.mybatisplus.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import top.syrilia.io.treasure.mybatisplus.enums.QueryMode;

/**
 * SQL搜索符
 *
 * @描述 定义Entity字段列的查询方式
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
public @interface QueryType {

    /**
     * 查询方式
     */
    QueryMode value();

    /**
     * 查询字段
     */
    String name() default "";

    /**
     * 数据库列名
     */
    String columnName() default "";

}
