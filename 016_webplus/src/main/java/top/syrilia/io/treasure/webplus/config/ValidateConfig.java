/*
 * Builds the application's Bean Validation factory so that {key} placeholders in constraint
 * messages are resolved against the web-plus message source, which is picked by bean name through
 * the qualifier.
 */
package top.syrilia.io.treasure.webplus.config;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;

/**
 * <h1>校验配置</h1>
 * <p>校验消息 {@code {key}} 从 web-plus 国际化消息源读取</p>
 */
@Configuration(proxyBeanMethods = false)
public class ValidateConfig {

    @Bean
    public LocalValidatorFactoryBean validator(@Qualifier(WebPlusConstant.MSG_B_N_WEBPLUS) MessageSource webPlusMessageSource) {
        LocalValidatorFactoryBean validator = new LocalValidatorFactoryBean();
        // Without this call, keys such as those on the custom constraint annotations would be
        // looked up only in the validator's default message bundles.
        validator.setValidationMessageSource(webPlusMessageSource);
        return validator;
    }
}
