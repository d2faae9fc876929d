/*
 * Wires the email module into Spring. It enables binding of EmailProperties and logs the bound
 * settings once at startup. It registers a MailAccount built from those properties and the
 * EmailIndexController endpoint. The account bean exists only when syrilia.treasure.email.enabled
 * is "true"; the controller also needs defaultApiEnabled to be "true". @Lazy(false) keeps this
 * configuration eager, so the startup log runs even when lazy initialization is switched on
 * globally.
 */
package top.syrilia.io.treasure.email.autoconfigure;

import cn.hutool.extra.mail.MailAccount;
import cn.hutool.json.JSONObject;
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

import top.syrilia.io.treasure.email.web.EmailIndexController;

import static top.syrilia.io.treasure.email.constant.EmailConstant.E_L_O_API;
import static top.syrilia.io.treasure.email.constant.EmailConstant.E_L_O_MA;
import static top.syrilia.io.treasure.email.constant.EmailConstant.E_L_O_S;

/**
 * @description 邮件自动配置类
 *
 **/
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(EmailProperties.class)
@Lazy(false)
public class EmailAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(EmailAutoconfiguration.class);

    @Resource
    private EmailProperties emailProperties;

    @PostConstruct
    public void init() {
        log.info("{} \n\n" +
                "                       _ _ \n" +
                "                      (_) |\n" +
                "   ___ _ __ ___   __ _ _| |\n" +
                "  / _ \\ '_ ` _ \\ / _` | | |\n" +
                " |  __/ | | | | | (_| | | |\n" +
                "  \\___|_| |_| |_|\\__,_|_|_|\n" +
                "                           \n" +
                "                                                  \n" +
                "                       ", E_L_O_S);
        // Turns the bound properties into a JSON object so that one entry can be dropped and the
        // rest printed generically; new properties show up in the log without changes here.
        JSONObject properties = JSONUtil.parseObj(emailProperties);
        // Removes the password before logging. The key must match the property's JSON name, so
        // renaming the field would let it into the log.
        properties.remove("pass");
        log.info("{},读取到的配置如下:\n{}", E_L_O_S, properties.toStringPretty());
        log.info("{}，启动成功", E_L_O_S);
    }

    /**
     * 邮件账号
     */
    @Bean
    @ConditionalOnProperty(value = {
            "syrilia.treasure.email.enabled"
    }, havingValue = "true")
    public MailAccount mailAccount() {
        MailAccount account = getMailAccount();
        log.info("{},{},已加载", E_L_O_S, E_L_O_MA);
        return account;
    }

    /**
     * 默认邮件API控制器
     */
    @Bean
    @ConditionalOnProperty(value = {
            "syrilia.treasure.email.defaultApiEnabled",
            "syrilia.treasure.email.enabled"
    }, havingValue = "true")
    public EmailIndexController emailIndexController() {
        log.info("{},{},已成功加载", E_L_O_S, E_L_O_API);
        // Built with new rather than found by scanning, so the endpoint exists only when both
        // properties are "true".
        return new EmailIndexController();
    }

    /**
     * Copies each property onto a fresh Hutool account. The SSL socket factory port is set to the
     * same configured port, so plain and SSL connections both use one port value.
     */
    private MailAccount getMailAccount() {
        MailAccount account = new MailAccount();
        account.setHost(emailProperties.getHost());
        account.setPort(emailProperties.getPort());
        account.setAuth(emailProperties.getAuth());
        account.setFrom(emailProperties.getFrom());
        account.setUser(emailProperties.getUser());
        account.setPass(emailProperties.getPass());
        account.setSocketFactoryPort(emailProperties.getPort());
        account.setStarttlsEnable(emailProperties.getStarttlsEnable());
        account.setSslEnable(emailProperties.getSslEnable());
        account.setTimeout(emailProperties.getTimeout());
        account.setConnectionTimeout(emailProperties.getConnectionTimeout());
        return account;
    }
}
