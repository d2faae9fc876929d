/*
 * Times MyBatis Executor update and query calls as a plugin. It measures wall-clock milliseconds
 * around proceed and logs each call's duration in a finally block. A statement that throws is
 * therefore logged as well, and its exception still propagates. On each call it then reads three
 * thresholds from Spring properties, with defaults of 999, 5000 and 10000. When the duration falls
 * into one of three bands, it logs one extra line. plugin wraps targets through MyBatis's Plugin,
 * so only the declared signatures reach intercept.
 */
package top.syrilia.io.treasure.mybatisplus.interceptor;

import cn.hutool.core.convert.Convert;
import cn.hutool.extra.spring.SpringUtil;

import java.util.Properties;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>类简述: 用于记录数据库操作的时长 </p>
 */
@Intercepts(
        {
                // Update and the four- and six-argument query overloads of Executor are
                // intercepted; the cursor query is not timed.
                @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}),
                @Signature(type = Executor.class, method = "query", args = {
                        MappedStatement.class,
                        Object.class,
                        RowBounds.class,
                        ResultHandler.class}
                ),
                @Signature(type = Executor.class, method = "query", args = {
                        MappedStatement.class,
                        Object.class,
                        RowBounds.class,
                        ResultHandler.class,
                        CacheKey.class,
                        BoundSql.class}
                )
        })
public class MybatisSqlStatementInterceptor implements Interceptor {

    private static final Logger log = LoggerFactory.getLogger(MybatisSqlStatementInterceptor.class);

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        // 获取开始执行时间
        long startTime = System.currentTimeMillis();
        // Only "update" or "query" can appear here; the statement id is not logged.
        String methodName = invocation.getMethod().getName();
        // Putting proceed in try makes the timing logs run whether the statement succeeds or
        // throws.
        try {
            return invocation.proceed();
        } finally {
            // 获取执行完成时间
            long timeConsuming = System.currentTimeMillis() - startTime;
            log.info("[MybatisPlus场景启动器]\t[{}] \t 执行SQL:{}ms", methodName, timeConsuming);

            // Thresholds are re-read on every call; Convert.toLong falls back to the default when
            // a property is missing or cannot be parsed.
            Long consumeLow = Convert.toLong(SpringUtil.getProperty("syrilia.treasure.mybatisplus.consume-low"), 999L);
            Long consumeMiddle = Convert.toLong(SpringUtil.getProperty("syrilia.treasure.mybatisplus.consume-middle"), 5000L);
            Long consumeHeight = Convert.toLong(SpringUtil.getProperty("syrilia.treasure.mybatisplus.consume-height"), 10000L);

            // 按配置的耗时阈值分级打印慢SQL
            if (timeConsuming > consumeLow && timeConsuming < consumeMiddle) {
                log.info("[MybatisPlus场景启动器]\t[{}] \t 执行SQL大于1s:{}ms", methodName, timeConsuming);
            } else if (timeConsuming >= consumeMiddle && timeConsuming < consumeHeight) {
                log.info("[MybatisPlus场景启动器]\t[{}] \t 执行SQL大于5s:{}ms", methodName, timeConsuming);
            } else if (timeConsuming >= consumeHeight) {
                log.info("[MybatisPlus场景启动器]\t[{}] \t 执行SQL大于10s:{}ms", methodName, timeConsuming);
            }
        }
    }

    @Override
    public Object plugin(Object target) {
        // Plugin.wrap returns a proxy only when the target implements an intercepted interface,
        // Executor here, and otherwise returns the target itself.
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {
        // The supplied properties are not read; the call is only logged.
        log.info("[mybatisplus] MybatisSqlStatementInterceptor setProperties");
    }
}
