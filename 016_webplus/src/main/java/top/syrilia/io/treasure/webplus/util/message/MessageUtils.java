/*
 * Resolves a localized message for a key. It first binds the thread's locale from the current
 * request, then looks the key up in the web-plus message source, and falls back to the general
 * message source when that lookup finds no entry.
 */
package top.syrilia.io.treasure.webplus.util.message;

import cn.hutool.extra.spring.SpringUtil;

import java.util.Objects;

import lombok.experimental.UtilityClass;

import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.i18n.LocaleContextHolder;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;
import top.syrilia.io.treasure.webplus.core.resolver.I18nLocaleResolver;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

@UtilityClass
public final class MessageUtils {

    /**
     * 获取国际化消息，优先从webPlusMessageSource查找，找不到时回退到messageSource
     */
    public String message(String key, String... args) {
        I18nLocaleResolver i18nLocaleResolver = SpringUtils.getBean(I18nLocaleResolver.class);
        // The locale is overwritten only when both a resolver bean and a current request exist.
        // Otherwise the locale already held for this thread is used, and a value set here stays
        // bound to the thread after the call.
        if (Objects.nonNull(i18nLocaleResolver) && Objects.nonNull(ServletUtils.getRequest())) {
            LocaleContextHolder.setLocale(i18nLocaleResolver.resolveLocale(ServletUtils.getRequest()));
        }
        MessageSource webPlusMessageSource = SpringUtil.getBean(WebPlusConstant.MSG_B_N_WEBPLUS, MessageSource.class);
        MessageSource messageSource = SpringUtil.getBean(WebPlusConstant.MSG_B_N, MessageSource.class);
        // With no web-plus source, the general source answers alone; with neither source present,
        // the result is an empty string.
        if (Objects.isNull(webPlusMessageSource)) {
            if (Objects.isNull(messageSource)) {
                return "";
            }
            return messageSource.getMessage(key, args, LocaleContextHolder.getLocale());
        }
        try {
            return webPlusMessageSource.getMessage(key, args, LocaleContextHolder.getLocale());
        } catch (NoSuchMessageException e) {
            return messageSource.getMessage(key, args, LocaleContextHolder.getLocale());
        }
    }
}
