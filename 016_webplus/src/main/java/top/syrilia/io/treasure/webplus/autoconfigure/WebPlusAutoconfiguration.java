/*
 * Registers the web-plus module at startup. It provides a message source for the module's
 * translated messages, a locale-change interceptor, a trimming argument resolver and request-body
 * advice, and the debug-log aspect. Two index controllers are added only when
 * syrilia.treasure.webplus.defaultApiEnabled is true. Components are created with new and receive
 * their injected fields from Spring afterwards. @Lazy(false) makes init log the banner and the
 * bound properties at startup.
 */
package top.syrilia.io.treasure.webplus.autoconfigure;

import cn.hutool.json.JSONUtil;

import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.support.ResourceBundleMessageSource;

import top.syrilia.io.treasure.webplus.core.advice.TrimmedRequestBodyAdvice;
import top.syrilia.io.treasure.webplus.core.aspect.DebugLogAspect;
import top.syrilia.io.treasure.webplus.core.interceptor.WebPLusLocaleChangeInterceptor;
import top.syrilia.io.treasure.webplus.core.resolver.TrimmedReqArgumentResolver;
import top.syrilia.io.treasure.webplus.web.controller.IndexController;
import top.syrilia.io.treasure.webplus.web.controller.WebPlusIndexController;

import static top.syrilia.io.treasure.webplus.constant.WebPlusConstant.*;

/**
 * web-plus场景启动器
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(WebPlusProperties.class)
@Lazy(false)
public class WebPlusAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(WebPlusAutoconfiguration.class);

    /**
     * Injected only so init can print it as JSON.
     */
    @Resource
    private WebPlusProperties webPlusProperties;

    @PostConstruct
    public void init() {
        log.info("{}\n\n                _          _           \n               | |        | |          \n __      _____| |__  _ __ | |_   _ ___ \n \\ \\ /\\ / / _ \\ '_ \\| '_ \\| | | | / __|\n  \\ V  V /  __/ |_) | |_) | | |_| \\__ \\\n   \\_/\\_/ \\___|_.__/| .__/|_|\\__,_|___/\n                    | |                \n                    |_|                \n", WEB_LOG_P_S);
        log.info("{}启动成功", WEB_LOG_P_S);
        // Serializes the whole properties object to pretty JSON, so every bound field appears in
        // the log.
        log.info("{},读取到的配置如下:\n{}", WEB_LOG_P_S, JSONUtil.toJsonPrettyStr(webPlusProperties));
    }

    /**
     * web-plus 国际化消息源, 以 UTF-8 读取 i18n/webplus_messages*.properties
     */
    @Bean(MSG_B_N_WEBPLUS)
    public MessageSource webPlusMessageSource() {
        // Registered under a fixed bean name, so other code can look up this source by that name.
        ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();
        // Locale-suffixed variants of the basename are chosen by the locale passed to getMessage.
        messageSource.setBasename(I18N);
        // Without this, properties files would be read as ISO-8859-1, garbling non-Latin text.
        messageSource.setDefaultEncoding(StandardCharsets.UTF_8.name());
        return messageSource;
    }

    @Bean
    public WebPLusLocaleChangeInterceptor webPLusLocaleChangeInterceptor() {
        return new WebPLusLocaleChangeInterceptor();
    }

    @Bean
    public TrimmedReqArgumentResolver trimmedReqArgumentResolver() {
        return new TrimmedReqArgumentResolver();
    }

    @Bean
    public TrimmedRequestBodyAdvice trimmedRequestBodyAdvice() {
        return new TrimmedRequestBodyAdvice();
    }

    @Bean
    public DebugLogAspect debugLogAspect() {
        return new DebugLogAspect();
    }

    /**
     * Both controllers share this condition, so they are registered together or not at all; a
     * missing property leaves both out.
     */
    @ConditionalOnProperty(name = "syrilia.treasure.webplus.defaultApiEnabled", havingValue = "true")
    @Bean
    public IndexController indexController() {
        return new IndexController();
    }

    @ConditionalOnProperty(name = "syrilia.treasure.webplus.defaultApiEnabled", havingValue = "true")
    @Bean
    public WebPlusIndexController webPlusIndexController() {
        return new WebPlusIndexController();
    }
}
