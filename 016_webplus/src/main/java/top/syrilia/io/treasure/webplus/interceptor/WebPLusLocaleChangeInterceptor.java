/*
 * Interceptor that, before each handler, resolves a locale through the nested I18nConfig resolver
 * bean and stores it in LocaleContextHolder for the current thread. It does not call the
 * superclass, so LocaleChangeInterceptor's parameter-based switching is not run.
 */
package top.syrilia.io.treasure.webplus.interceptor;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.servlet.i18n.LocaleChangeInterceptor;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.webplus.config.I18nConfig;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

/**
 * <p>
 * LocaleChangeInterceptor 拦截器
 * </p>
 *
 */
public class WebPLusLocaleChangeInterceptor extends LocaleChangeInterceptor {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
		// The context locale is set only when this lookup returns a non-null bean.
		I18nConfig.I18nLocaleResolver i18nLocaleResolver = SpringUtils.getBean(I18nConfig.I18nLocaleResolver.class);
		if (Objects.nonNull(i18nLocaleResolver)){
			// Resolves from the request that ServletUtils returns, not from the request parameter.
			LocaleContextHolder.setLocale(i18nLocaleResolver.resolveLocale(ServletUtils.getRequest()));
		}

		// Always true, so requests are never stopped here.
		return true;
	}
}
