/*
 * Bean Validation check for the Unique annotation: a value passes only when no row of the
 * annotated table holds it in the annotated column, counted through MyBatis-Plus SqlRunner.
 */
package top.syrilia.io.treasure.mybatisplus.core.validator;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.toolkit.SqlRunner;

import java.util.Objects;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.mybatisplus.annotation.Unique;

/**
 * <p>
 * 数据校验
 * </p>
 */
public class UniqueValidator implements ConstraintValidator<Unique, Object> {

    private String tableName;

    private String columnName;

    @Override
    public void initialize(Unique unique){
        tableName = unique.tableName();
        columnName = unique.columnName();
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        if (Objects.isNull(value)) {
            // Null is accepted, which leaves null checks to other constraints.
            return true;
        }
        // 字段值作为参数 {0} 传入，不直接拼接进 SQL
        String sql = StrUtil.format("SELECT COUNT(*) FROM {} WHERE {} = {0}", tableName, columnName);
        // With table user and column name, the query is SELECT COUNT(*) FROM user WHERE name =
        // {0}; a null count converts to 0 and passes.
        return Convert.toLong(SqlRunner.db().selectCount(sql, value), 0L) == 0;
    }
}
