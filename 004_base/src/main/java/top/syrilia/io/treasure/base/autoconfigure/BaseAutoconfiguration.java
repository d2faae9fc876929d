/*
 * Registers the base starter's setup: it binds BaseProperties and is created eagerly, so the
 * banner and a dump of the bound properties appear in the log at startup. It also supplies a
 * fallback current-user service.
 */
package top.syrilia.io.treasure.base.autoconfigure;

import cn.hutool.json.JSONUtil;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

import top.syrilia.io.treasure.base.support.CurrentUserServiceDefaultImpl;
import top.syrilia.io.treasure.base.support.ICurrentUserService;
import top.syrilia.io.treasure.base.util.spring.SpringUtils;

/**
 * <h1>基础自动配置</h1>
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties({BaseProperties.class})
@Lazy(false)
public class BaseAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(BaseAutoconfiguration.class);

    @PostConstruct
    public void init() {
        log.info("{} \n\n" +
                "  _                    \n" +
                " | |                   \n" +
                " | |__   __ _ ___  ___ \n" +
                " | '_ \\ / _` / __|/ _ \\\n" +
                " | |_) | (_| \\__ \\  __/\n" +
                " |_.__/ \\__,_|___/\\___|\n" +
                "                       \n" +
                "                       ", "[base]基础场景启动器");
        // The properties are fetched through SpringUtils rather than injected, so SpringUtils must
        // already be able to resolve beans when this callback runs; the values are printed as
        // pretty JSON.
        String properties = JSONUtil.toJsonPrettyStr(SpringUtils.getBean(BaseProperties.class));
        log.info("{},读取到的配置如下:\n{}", "[base]基础场景启动器", properties);
        log.info("{},启动成功", "[base]基础场景启动器");
    }

    /**
     * <h2>当前用户服务</h2>
     * <p>默认实现</p>
     */
    @ConditionalOnMissingBean(ICurrentUserService.class)
    @Bean
    public ICurrentUserService currentUserServiceDefaultImpl() {
        // Under @ConditionalOnMissingBean, any ICurrentUserService bean the application defines
        // replaces this default.
        return new CurrentUserServiceDefaultImpl();
    }
}
