/*
 * Reads the bound ScrewProperties and logs a startup banner. It then logs the settings without the
 * password, plus a link to the generated page. It also registers a ScrewConfig bean whose creation
 * runs document generation at once. @Lazy(false) keeps this class and its bean eager even when
 * global lazy initialization is on.
 */
package top.syrilia.io.treasure.screw.autoconfigure;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.screw.config.ScrewConfig;
import top.syrilia.io.treasure.screw.constant.ScrewConstant;

/**
 * 数据库文档生成场景启动器
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(ScrewProperties.class)
@Lazy(false)
public class ScrewAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(ScrewAutoconfiguration.class);

    @Resource
    private ScrewProperties screwProperties;

    @PostConstruct
    private void init() {
        log.info("{} \n\n" +
                "                             \n" +
                "  ___  ___ _ __ _____      __\n" +
                " / __|/ __| '__/ _ \\ \\ /\\ / /\n" +
                " \\__ \\ (__| | |  __/\\ V  V / \n" +
                " |___/\\___|_|  \\___| \\_/\\_/  \n" +
                "                             \n" +
                "                                                    ", ScrewConstant.L_P_S);
        // 打印配置时不输出数据库密码
        JSONObject printableProperties = JSONUtil.parseObj(screwProperties);
        // The JSON keys follow the bean property names, so "password" matches getPassword; the
        // JDBC URL and username still appear in the log.
        printableProperties.remove("password");
        log.info("{},读取到的配置如下:\n{}", ScrewConstant.L_P_S, printableProperties.toStringPretty());
        log.info("{}，启动成功,访问地址: http://localhost:{}/static/{}_doc_{}.html",
                ScrewConstant.L_P_S,
                SpringUtils.getPort(),
                screwProperties.getDbName(),
                screwProperties.getDocVersion());
        log.info("{},启动成功", ScrewConstant.L_P_S);
    }

    /**
     * Calling init inside the factory method means the database is read and the document written
     * while the context starts, not on demand.
     */
    @Bean
    public ScrewConfig screwConfig() {
        ScrewConfig screwConfig = new ScrewConfig(screwProperties);
        screwConfig.init();
        return screwConfig;
    }
}
