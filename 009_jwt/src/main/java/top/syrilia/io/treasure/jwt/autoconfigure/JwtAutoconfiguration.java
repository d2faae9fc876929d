/*
 * Spring Boot configuration for the JWT module. It binds JwtProperties, logs a banner and the
 * bound settings once it is initialised, and registers a Jwt bean unless the application already
 * defines one. The default controller is registered only when
 * syrilia.treasure.jwt.defaultApiEnabled equals "true". @Lazy(false) keeps this class eager even
 * when lazy initialisation is on, so the startup logs appear even if no bean is requested.
 */
package top.syrilia.io.treasure.jwt.autoconfigure;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

import top.syrilia.io.treasure.jwt.Jwt;
import top.syrilia.io.treasure.jwt.web.JwtIndexController;

import static top.syrilia.io.treasure.jwt.constant.JwtConstant.J_L_P_API;
import static top.syrilia.io.treasure.jwt.constant.JwtConstant.J_L_P_JWT;
import static top.syrilia.io.treasure.jwt.constant.JwtConstant.J_L_P_S;

/**
 * jwt自动配置类
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(JwtProperties.class)
@Lazy(false)
public class JwtAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(JwtAutoconfiguration.class);

    /**
     * Field injection fills this before the PostConstruct method and the bean methods read it.
     */
    @Resource
    private JwtProperties jwtProperties;

    @PostConstruct
    public void init() {
        log.info("{} \n\n" +
                "    _          _   \n" +
                "   (_)        | |  \n" +
                "    _ __      _| |_ \n" +
                "   | |\\ \\ /\\ / / __|\n" +
                "   | | \\ V  V /| |_ \n" +
                "   | |  \\_/\\_/  \\__|\n" +
                "  _/ |             \n" +
                " |__/              ", J_L_P_S);
        // The settings are copied into a JSON object and the secret entry is removed, so the
        // signing key is left out of the configuration printed to the log.
        JSONObject properties = JSONUtil.parseObj(jwtProperties);
        properties.remove("secret");
        log.info("{},读取到的配置如下:\n{}", J_L_P_S, properties.toStringPretty());
        log.info("{}，启动成功", J_L_P_S);
    }

    /**
     * JWT组件
     */
    @Bean
    @ConditionalOnMissingBean
    public Jwt jwt() {
        // Every Jwt built here shares the bound properties object, so the secret and the lifetimes
        // come from the single configuration binding.
        Jwt jwt = new Jwt(jwtProperties);
        log.info("{},{},已加载", J_L_P_S, J_L_P_JWT);
        return jwt;
    }

    /**
     * 默认jwt API控制器
     */
    @Bean
    @ConditionalOnProperty(value = "syrilia.treasure.jwt.defaultApiEnabled", havingValue = "true")
    public JwtIndexController jwtIndexController() {
        // The matching is against the exact string "true", so values such as "yes" leave the
        // controller unregistered.
        log.info("{},{},已成功加载", J_L_P_S, J_L_P_API);
        return new JwtIndexController();
    }
}
