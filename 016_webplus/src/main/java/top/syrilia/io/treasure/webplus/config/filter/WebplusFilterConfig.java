/*
 * Registers two servlet filters for every URL: a request-logging filter and a filter that lets
 * JSON request bodies be read more than once. Each registration wraps a new instance created here,
 * not a Spring-managed bean.
 */
package top.syrilia.io.treasure.webplus.config.filter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import top.syrilia.io.treasure.webplus.core.filter.GlobalLogFilter;
import top.syrilia.io.treasure.webplus.core.filter.RepeatableFilter;

/**
 * <h1>过滤器配置</h1>
 * <p>注册全局请求日志过滤器与可重复读取请求体的过滤器</p>
 */
@Configuration(proxyBeanMethods = false)
public class WebplusFilterConfig {

    @Bean
    public FilterRegistrationBean<GlobalLogFilter> globalLogFilter() {
        FilterRegistrationBean<GlobalLogFilter> registration = new FilterRegistrationBean<>(new GlobalLogFilter());
        registration.addUrlPatterns("/*");
        return registration;
    }

    @Bean
    public FilterRegistrationBean<RepeatableFilter> repeatableFilter() {
        FilterRegistrationBean<RepeatableFilter> registration = new FilterRegistrationBean<>(new RepeatableFilter());
        registration.addUrlPatterns("/*");
        return registration;
    }
}
