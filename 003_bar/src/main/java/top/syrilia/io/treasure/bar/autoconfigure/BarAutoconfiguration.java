/*
 * Registers the progress-bar starter's beans and logs a banner with the bound settings at startup.
 * Three TestProgressBarTask beans differ only in the cache bean name they are given. The test
 * service, the default sender and the local cache service are always created, while the controller
 * depends on a property. @Lazy(false) makes this configuration build eagerly, so the startup logs
 * appear even when nothing requests these beans.
 */
package top.syrilia.io.treasure.bar.autoconfigure;

import cn.hutool.json.JSONUtil;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

import top.syrilia.io.treasure.bar.core.DefaultBarProcessSender;
import top.syrilia.io.treasure.bar.core.IBarProcessSender;
import top.syrilia.io.treasure.bar.core.LocalCacheServiceImpl;
import top.syrilia.io.treasure.bar.test.TestBarService;
import top.syrilia.io.treasure.bar.test.TestBarServiceImpl;
import top.syrilia.io.treasure.bar.test.TestProgressBarTask;
import top.syrilia.io.treasure.bar.web.BarIndexController;

import static top.syrilia.io.treasure.bar.constant.BarConstant.*;

/**
 * 进度条场景启动器
 *
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(BarProperties.class)
@Lazy(false)
public class BarAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(BarAutoconfiguration.class);


    @Resource
    private BarProperties barProperties;

    /**
     * Runs after barProperties is injected, so the pretty-printed JSON shows the values bound from
     * syrilia.treasure.bar.
     */
    @PostConstruct
    public void init() {
        log.info("{}\n\n  _                \n | |               \n | |__   __ _ _ __ \n | '_ \\ / _` | '__|\n | |_) | (_| | |   \n |_.__/ \\__,_|_|   \n", L_P_S);
        log.info("{}启动成功", L_P_S);
        log.info("{},读取到的配置如下:\n{}", "[webplus]场景启动器", JSONUtil.toJsonPrettyStr(barProperties));
    }

    @Bean
    public TestProgressBarTask localTestProgressBarTask() {
        // C_B_N_L matches the name under which LocalCacheServiceImpl is registered, which ties
        // this task to the in-process cache.
        return new TestProgressBarTask(C_B_N_L);
    }

    @Bean
    public TestBarService testBarService() {
        return new TestBarServiceImpl();
    }

    /**
     * AbstractProgressBar.updateProgress fetches every IBarProcessSender bean and calls each one
     * on every progress write, so this sender logs each change; the log line here prints once,
     * when the bean is created.
     */
    @Bean
    public IBarProcessSender defaultBarProcessSender() {
        log.info("{},{},已成功加载", L_P_S, L_P_BS);
        return new DefaultBarProcessSender();
    }

    @Bean
    public LocalCacheServiceImpl localCacheServiceImpl() {
        return new LocalCacheServiceImpl();
    }

    /**
     * Registered only when syrilia.treasure.bar.defaultApiEnabled equals "true" (case ignored). If
     * the property is missing, the controller is not created.
     */
    @ConditionalOnProperty(name = "syrilia.treasure.bar.defaultApiEnabled", havingValue = "true")
    @Bean
    public BarIndexController barIndexController() {
        log.info("{},{},已加载", L_P_S, L_P_B_API);
        return new BarIndexController();
    }

    @Bean
    public TestProgressBarTask redisTestProgressBarTask() {
        return new TestProgressBarTask(C_B_N_R);
    }

    @Bean
    public TestProgressBarTask caffeineTestProgressBarTask() {
        return new TestProgressBarTask(C_B_N_C);
    }
}
