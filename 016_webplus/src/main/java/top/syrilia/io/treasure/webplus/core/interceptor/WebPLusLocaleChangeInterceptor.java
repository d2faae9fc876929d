/*
 * Before each handler runs, looks up the I18nLocaleResolver bean and stores the locale it resolves
 * for the current request in LocaleContextHolder, so later code reading that holder sees the
 * request's language. It never blocks a request.
 */
package top.syrilia.io.treasure.webplus.core.interceptor;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.servlet.i18n.LocaleChangeInterceptor;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.webplus.core.resolver.I18nLocaleResolver;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.interceptor
 * @className WebPLusLocaleChangeInterceptor
 * @description 本地化拦截器
 * @content 设置全局 locale
 * 设定所有的请求动态为LocaleContextHolder的参数。
 * LocaleContextHolder是一个持有器，可以从里面找到该Locale
 */
public class WebPLusLocaleChangeInterceptor extends LocaleChangeInterceptor {

    /**
     * 在处理器调用前，使用从Spring容器中获取的本地化解析器设置当前 locale
     */
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        I18nLocaleResolver i18NLocaleResolver = SpringUtils.getBean(I18nLocaleResolver.class);
        // When the lookup returns null, the holder is left untouched for this request.
        if (Objects.nonNull(i18NLocaleResolver)) {
            // The request comes from ServletUtils, not from the parameter, and LocaleContextHolder
            // binds the locale to the current thread.
            LocaleContextHolder.setLocale(i18NLocaleResolver.resolveLocale(ServletUtils.getRequest()));
        }
        // Returning true lets the handler chain go on whatever the locale outcome.
        return true;
    }
}
