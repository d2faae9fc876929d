/*
 * Spring configuration that builds and registers the async thread pools at startup. After its
 * properties are injected, it creates one VisibleThreadPoolTaskExecutor for each configured pool
 * entry and registers it in the application context under that entry's bean name. It also declares
 * an executor-manager bean and a task-component bean. Two more beans, a default controller and a
 * daemon scheduled executor that reports task exceptions, are created only when their property is
 * the string "true". Each pool's rejection handler is mapped from PoolPolicy. The class is not
 * lazy, so the pools exist as soon as the context starts.
 */
package top.syrilia.io.treasure.async.autoconfigure;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.extra.spring.SpringUtil;
import cn.hutool.json.JSONUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

import top.syrilia.io.treasure.async.core.AsyncTaskComponent;
import top.syrilia.io.treasure.async.core.ExecutorManagerImpl;
import top.syrilia.io.treasure.async.core.IExecutorManager;
import top.syrilia.io.treasure.async.core.VisibleThreadPoolTaskExecutor;
import top.syrilia.io.treasure.async.enums.PoolPolicy;
import top.syrilia.io.treasure.async.web.controller.AsyncIndexController;
import top.syrilia.io.treasure.base.util.thread.ThreadUtils;

import static top.syrilia.io.treasure.async.constant.AsyncConstant.AS_LOG_P_AIC;
import static top.syrilia.io.treasure.async.constant.AsyncConstant.AS_LOG_P_EM;
import static top.syrilia.io.treasure.async.constant.AsyncConstant.AS_LOG_P_S;

/**
 * 异步场景启动器
 */
@Slf4j
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(AsyncProperties.class)
@Lazy(value = false)
public class AsyncAutoConfiguration {

    @Resource
    private AsyncProperties asyncProperties;

    /**
     * Runs once after injection. It logs the banner and the effective configuration, then creates
     * the pools, so the pools depend on the properties already being bound.
     */
    @PostConstruct
    public void init() {
        log.info("{}\n\n                             \n                             \n   __ _ ___ _   _ _ __   ___ \n  / _` / __| | | | '_ \\ / __|\n | (_| \\__ \\ |_| | | | | (__ \n  \\__,_|___/\\__, |_| |_|\\___|\n             __/ |           \n            |___/            ", AS_LOG_P_S);
        // Serializes the whole property object, so the log also shows defaults that were never
        // configured, such as a delayScheduledPollCoreSize of 10.
        log.info("{},读取到的配置如下:\n{}", AS_LOG_P_S, JSONUtil.toJsonPrettyStr(asyncProperties));
        initExecutor();
    }

    /**
     * Created only when syrilia.treasure.async.defaultApiEnabled equals "true". A missing key or
     * any other value leaves the controller out.
     */
    @Bean
    @ConditionalOnProperty(value = "syrilia.treasure.async.defaultApiEnabled", havingValue = "true")
    public AsyncIndexController asyncIndexController() {
        log.info("{},{},已经成功加载", AS_LOG_P_S, AS_LOG_P_AIC);
        return new AsyncIndexController();
    }

    /**
     * Registered unconditionally, with ExecutorManagerImpl as the implementation behind the
     * interface.
     */
    @Bean
    public IExecutorManager executorManager() {
        log.info("{},{},已经成功加载", AS_LOG_P_S, AS_LOG_P_EM);
        return new ExecutorManagerImpl();
    }

    @Bean
    public AsyncTaskComponent asyncTaskComponent() {
        return new AsyncTaskComponent();
    }

    /**
     * 项目启动自动加载多个异步任务线程池，并自动注册到spring IOC容器
     */
    private void initExecutor() {
        // The list defaults to empty. CollUtil.isEmpty also covers a null list, and in either case
        // the method returns before logging the pool count.
        final List<PoolProperties> pool = asyncProperties.getPool();
        if (CollUtil.isEmpty(pool)) {
            return;
        }

        // For each entry, the sizes and policy are set first, then initialize() starts the
        // executor, and only after that is it registered, so the bean is already started when the
        // context receives it.
        pool.forEach(poolProperties -> {
            // The same poolBeanName is passed to the executor here and used as its bean name
            // below. logPrint is shared by every pool.
            final VisibleThreadPoolTaskExecutor taskExecutor = new VisibleThreadPoolTaskExecutor(poolProperties.getPoolBeanName(), asyncProperties.isLogPrint());
            taskExecutor.setCorePoolSize(poolProperties.getCore());
            taskExecutor.setMaxPoolSize(poolProperties.getMax());
            taskExecutor.setQueueCapacity(poolProperties.getQueueCapacity());
            // keepAliveTime is passed to the seconds setter, so configured values are read as
            // seconds.
            taskExecutor.setKeepAliveSeconds(poolProperties.getKeepAliveTime());
            taskExecutor.setThreadNamePrefix(poolProperties.getPoolNamePrefix());
            taskExecutor.setRejectedExecutionHandler(adapterPoolPolicy(poolProperties.getPoolPolicy()));
            taskExecutor.initialize();
            SpringUtil.registerBean(poolProperties.getPoolBeanName(), taskExecutor);
            log.info("{},线程池初始化,线程池名称:{},前缀:{},核心线程数:{},最大线程数:{},缓存队列:{},存活时间:{},拒绝策略:{}", AS_LOG_P_S, poolProperties.getPoolBeanName()
                    , poolProperties.getPoolNamePrefix(), poolProperties.getCore(), poolProperties.getMax()
                    , poolProperties.getQueueCapacity(), poolProperties.getKeepAliveTime(), poolProperties.getPoolPolicy());
        });

        // The count is the number of configured entries, for example 3 for pool[0] to pool[2].
        log.info("{},启动成功，总计初始化线程池{}个", AS_LOG_P_S, pool.size());
    }

    /**
     * Returns a new JDK handler on each call, so no two pools share a handler object. A null
     * policy, CALLER_RUNS_POLICY and the default branch all give CallerRunsPolicy. For example,
     * DISCARD_OLDEST_POLICY gives DiscardOldestPolicy, which drops the head of the queue to make
     * room.
     */
    private RejectedExecutionHandler adapterPoolPolicy(PoolPolicy poolPolicy) {
        if (Objects.isNull(poolPolicy)) {
            return new ThreadPoolExecutor.CallerRunsPolicy();
        }
        switch (poolPolicy) {
            case ABORT_POLICY:
                return new ThreadPoolExecutor.AbortPolicy();
            case DISCARD_POLICY:
                return new ThreadPoolExecutor.DiscardPolicy();
            case DISCARD_OLDEST_POLICY:
                return new ThreadPoolExecutor.DiscardOldestPolicy();
            case CALLER_RUNS_POLICY:
            default:
                return new ThreadPoolExecutor.CallerRunsPolicy();
        }
    }

    /**
     * Created only when delayScheduledPollEnabled equals "true". Its core size comes from
     * delayScheduledPollCoreSize, which defaults to 10.
     */
    @ConditionalOnProperty(value = "syrilia.treasure.async.delayScheduledPollEnabled", havingValue = "true")
    @Bean
    public ScheduledExecutorService defaultScheduledExecutorService() {
        // Threads are named async-default-schedule-pool-1, -2 and so on. They are daemons, so they
        // do not keep the JVM alive.
        return new ScheduledThreadPoolExecutor(asyncProperties.getDelayScheduledPollCoreSize(), new BasicThreadFactory.Builder().namingPattern("async-default-schedule-pool-%d").daemon(true).build()) {
            // Runs on the worker thread after each task. The superclass hook is called first, then
            // the task and its throwable are handed to ThreadUtils.printException.
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                ThreadUtils.printException(r, t);
            }
        };
    }
}
