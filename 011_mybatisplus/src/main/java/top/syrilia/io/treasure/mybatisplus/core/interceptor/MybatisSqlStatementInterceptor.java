/*
 * Times every MyBatis executor update and query call and logs the elapsed milliseconds. When the
 * time falls into one of three configurable slow bands, it writes a second log line. MyBatis sends
 * the three intercepted Executor signatures through plugin, which wraps the target in a proxy so
 * that intercept runs around the real call. The band thresholds are read from Spring properties on
 * each call, so a changed property takes effect without rebuilding the interceptor.
 */
package top.syrilia.io.treasure.mybatisplus.core.interceptor;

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
 * MybatisSql指标耗时统计拦截器
 * 实例拦截MyBatisExecutor执行器对象的update（新增、更新）和query（查询）方法
 **/
@Intercepts({
        // Two query signatures are listed, one with four arguments and one that also carries a
        // cache key and bound SQL, so calls through either overload are timed.
        @Signature(type = Executor.class,
                method = "update", args = {MappedStatement.class, Object.class}),
        @Signature(type = Executor.class,
                method = "query", args = {MappedStatement.class, Object.class,
                RowBounds.class, ResultHandler.class}),
        @Signature(type = Executor.class,
                method = "query", args = {MappedStatement.class, Object.class,
                RowBounds.class, ResultHandler.class, CacheKey.class, BoundSql.class})
})
public class MybatisSqlStatementInterceptor implements Interceptor {

    private final static Logger log = LoggerFactory.getLogger(MybatisSqlStatementInterceptor.class);

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        long startTime = System.currentTimeMillis();
        String methodName = invocation.getMethod().getName();
        try {
            return invocation.proceed();
        } finally {
            // Measured in finally, so a failing statement is still timed and logged while its
            // exception keeps propagating.
            long timeConsuming = System.currentTimeMillis() - startTime;
            log.info("[MybatisPlus场景启动器]\t[{}] \t 执行SQL:{}ms", methodName, timeConsuming);

            // 帅选大于1s的请求
            Long consumeLow = Convert.toLong(SpringUtil.getProperty("honest.sqlLog.consume.low"), 999L);
            Long consumeMiddle = Convert.toLong(SpringUtil.getProperty("honest.sqlLog.consume.middle"), 5000L);
            Long consumeHeight = Convert.toLong(SpringUtil.getProperty("honest.sqlLog.consume.height"), 10000L);

            // With the defaults 999, 5000 and 10000, a 1200 ms call hits the first band, 5000 ms
            // the second and 12000 ms the third, and 999 ms or less gets no extra line. A missing
            // or non-numeric property falls back to its default.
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
        // Plugin.wrap only proxies targets that implement a type named in @Intercepts, so other
        // objects come back unchanged.
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {
        // Properties given in the MyBatis configuration are ignored, and only a log line is
        // written.
        log.info("[mybatisplus] MybatisSqlStatementInterceptor setProperties");
    }
}
