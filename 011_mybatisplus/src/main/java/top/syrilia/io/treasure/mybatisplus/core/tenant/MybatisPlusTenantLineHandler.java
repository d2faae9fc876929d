/*
 * Supplies MyBatis-Plus tenant-line injection with the current thread's tenant id, and limits it
 * to the tables listed in MybatisplusPlusProperties.
 */
package top.syrilia.io.treasure.mybatisplus.core.tenant;

import com.baomidou.mybatisplus.extension.plugins.handler.TenantLineHandler;

import javax.annotation.Resource;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;

import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.mybatisplus.autoconfigure.MybatisplusPlusProperties;

/**
 * <p>
 * 注入租户Id的handler
 * </p>
 */
@Component
public class MybatisPlusTenantLineHandler implements TenantLineHandler {

    @Resource
    private MybatisplusPlusProperties properties;

    @Override
    public Expression getTenantId() {
        // Needs TenantIdContext set on this thread, as the interceptor does; a null id cannot
        // unbox into LongValue.
        return new LongValue(TenantIdContext.get());
    }

    @Override
    public boolean ignoreTable(String tableName) {
        // Returning true skips a table, so only listed names get the tenant condition: with tables
        // [user], user is filtered and log is not.
        return !properties.getTables().contains(tableName);
    }
}
