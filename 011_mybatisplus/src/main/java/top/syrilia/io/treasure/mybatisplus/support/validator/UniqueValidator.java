/*
 * Checks through Bean Validation that a value is not yet present in a database column. initialize
 * copies the table and column names from the Unique annotation. isValid then counts matching rows
 * through SqlRunner and passes only when the count is 0.
 */
package top.syrilia.io.treasure.mybatisplus.support.validator;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.toolkit.SqlRunner;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.mybatisplus.annotation.Unique;

/**
 * 校验器 <br>
 *
 */
public class UniqueValidator implements ConstraintValidator<Unique, Object> {

    private String tableName;

    private String columnName;

    @Override
    public void initialize(Unique unique) {
        this.tableName = unique.tableName();
        this.columnName = unique.columnName();
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // 值以参数占位符 {0} 传入
        String sql = StrUtil.format("SELECT COUNT(*) FROM {} WHERE {} = {0}", tableName, columnName);
        // A null count from selectCount defaults to 0 and so passes.
        return Convert.toLong(SqlRunner.db().selectCount(sql, value), 0L) == 0L;
    }
}
