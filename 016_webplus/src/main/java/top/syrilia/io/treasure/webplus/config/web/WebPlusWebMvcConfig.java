/*
 * Registers Spring MVC extensions when the MVC setup is built. It adds static resource mappings
 * read from WebPlusProperties, every HandlerInterceptor bean found in the context, and the
 * TrimmedReqArgumentResolver bean when one exists.
 */
package top.syrilia.io.treasure.webplus.config.web;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.extra.spring.SpringUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.webplus.autoconfigure.WebPlusProperties;
import top.syrilia.io.treasure.webplus.core.resolver.TrimmedReqArgumentResolver;
import top.syrilia.io.treasure.webplus.model.bo.ResourceHandler;

/**
 * WebMvc配置
 */
@Configuration
public class WebPlusWebMvcConfig implements WebMvcConfigurer {
    private static final Logger log = LoggerFactory.getLogger(WebPlusWebMvcConfig.class);
    @Resource
    private WebPlusProperties  webPlusProperties;

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // Each ResourceHandler maps one URL pattern to its resource locations; a null or empty
        // list registers nothing, because CollUtil.isNotEmpty covers both cases.
        List<ResourceHandler> handlers = webPlusProperties.getHandlers();
        if (CollUtil.isNotEmpty(handlers)) {
            handlers.forEach(
                    resourceHandler -> registry.addResourceHandler(resourceHandler.getHandler())
                            .addResourceLocations(resourceHandler.getLocations()));
        }
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Interceptors are added with no path patterns, so each one applies to every handled
        // request, in the iteration order of the returned map.
        Map<String, HandlerInterceptor> interceptors = SpringUtil.getBeansOfType(HandlerInterceptor.class);
        if (CollUtil.isEmpty(interceptors)) {
            return;
        }
        for (Map.Entry<String, HandlerInterceptor> entry : interceptors.entrySet()) {
            registry.addInterceptor(entry.getValue());
        }
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        //去除前后空格解析器
        TrimmedReqArgumentResolver reqArgTrimResolver = SpringUtils.safeGetBean(TrimmedReqArgumentResolver.class);
        // safeGetBean can yield null when no such bean is defined, so the resolver is optional;
        // custom resolvers added here are consulted after Spring's built-in ones.
        if (Objects.nonNull(reqArgTrimResolver)) {
            resolvers.add(reqArgTrimResolver);
        }
    }

}
