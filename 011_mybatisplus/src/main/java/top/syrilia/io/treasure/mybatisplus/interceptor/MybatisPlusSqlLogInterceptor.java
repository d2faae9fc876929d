/*
 * Logs each SQL statement that MyBatis-Plus is about to prepare, squashing every run of whitespace
 * into one space so that multi-line mapper SQL prints on one line. The @Intercepts signatures name
 * Executor update and the six-argument Executor query as the calls intercepted when this class is
 * installed as a MyBatis plugin. beforePrepare is the InnerInterceptor hook.
 */
package top.syrilia.io.treasure.mybatisplus.interceptor;

import com.baomidou.mybatisplus.extension.plugins.inner.InnerInterceptor;

import java.sql.Connection;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;

/**
 * <p>类简述: [MybatisPlusSqlLogInterceptor]Sql打印拦截器 </p>
 * 作为 InnerInterceptor 打印每条执行的 Sql; 作为 Bean 又被 MyBatis 注册为插件, 按 consumeLow/consumeMiddle/consumeHeight 分级打印耗时
 */
@Intercepts({
        @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}),
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class,
                RowBounds.class, ResultHandler.class, CacheKey.class, BoundSql.class})
})
public class MybatisPlusSqlLogInterceptor extends MybatisSqlStatementInterceptor implements InnerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(MybatisPlusSqlLogInterceptor.class);

    @Override
    public void beforePrepare(StatementHandler sh, Connection connection, Integer transactionTimeout) {
        // Every statement is logged at info before it runs, whatever its later timing. "SELECT
        // id,\n  name FROM t" prints as "SELECT id, name FROM t".
        log.info("{},{},执行SQL:{}", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_SLI,
                sh.getBoundSql().getSql().replaceAll("\\s+", " "));
    }
}
