/*
 * Auto-configuration for the enums module. At startup it logs a banner and the bound properties.
 * It registers an EnumRegistry that scans the framework package plus the application's
 * auto-configuration packages. It adds the default enum controller only when the property equals
 * "true". @Lazy(false) makes it created eagerly even when lazy initialisation is on.
 */
package top.syrilia.io.treasure.enums.autoconfigure;

import cn.hutool.json.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.boot.autoconfigure.AutoConfigurationPackages;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

import top.syrilia.io.treasure.enums.registry.EnumRegistry;
import top.syrilia.io.treasure.enums.web.enums.controller.EnumsIndexController;

/**
 * 枚举场景启动器
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(EnumsProperties.class)
@Lazy(false)
public class EnumsAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(EnumsAutoconfiguration.class);

    private static final String L_P_S = "[enums]枚举场景启动器";

    @Resource
    private EnumsProperties enumsProperties;

    @PostConstruct
    public void init() {
        log.info("{}\n\n  ___ _ __  _   _ _ __ ___  ___ \n / _ \\ '_ \\| | | | '_ ` _ \\/ __|\n|  __/ | | | |_| | | | | | \\__ \\\n \\___|_| |_|\\__,_|_| |_| |_|___/\n", L_P_S);
        log.info("{}启动成功", L_P_S);
        // Prints the whole bound properties object as pretty JSON into the log.
        log.info("{},读取到的配置如下:\n{}", L_P_S, JSONUtil.toJsonPrettyStr(enumsProperties));
    }

    /**
     * 扫描 top.syrilia.io.treasure 与应用自身包下的 IBaseEnum 枚举
     */
    @Bean
    public EnumRegistry enumRegistry(BeanFactory beanFactory) {
        // The framework package always goes first, then the application's packages. An application
        // under top.syrilia.io.treasure gets scanned twice, but the registry is keyed by simple
        // name, so the second scan only overwrites the same entries.
        List<String> packages = new ArrayList<>();
        packages.add("top.syrilia.io.treasure");
        // has() guards the call, because AutoConfigurationPackages.get throws
        // IllegalStateException when no auto-configuration package was registered.
        if (AutoConfigurationPackages.has(beanFactory)) {
            packages.addAll(AutoConfigurationPackages.get(beanFactory));
        }
        return new EnumRegistry(packages);
    }

    /**
     * Spring Boot compares havingValue ignoring case, so "TRUE" also loads the controller. An
     * absent property or any other value leaves it out.
     */
    @ConditionalOnProperty(name = "syrilia.treasure.enums.defaultApiEnabled", havingValue = "true")
    @Bean
    public EnumsIndexController enumsIndexController() {
        log.info("{},默认api已加载", L_P_S);
        return new EnumsIndexController();
    }
}
