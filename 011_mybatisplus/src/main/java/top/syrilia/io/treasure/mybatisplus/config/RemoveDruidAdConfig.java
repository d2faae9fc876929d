/*
 * Applies only in web applications where Druid's stat view servlet is enabled. It registers a
 * servlet filter on the monitor page's common.js that lets the request run, throws away the
 * buffered body, and writes Druid's own copy of that script from the classpath with two HTML
 * fragments removed by regular expressions.
 */
package top.syrilia.io.treasure.mybatisplus.config;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.druid.spring.boot.autoconfigure.properties.DruidStatProperties;
import com.alibaba.druid.util.Utils;

import javax.servlet.Filter;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * <p>类简述: [RemoveDruidAdConfig]去除Druid监控页面底部广告 </p>
 * 拦截监控页面加载的 js/common.js, 返回去掉广告横幅与署名链接后的内容
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnWebApplication
@ConditionalOnProperty(name = "spring.datasource.druid.stat-view-servlet.enabled", havingValue = "true")
public class RemoveDruidAdConfig {

    @Bean
    public FilterRegistrationBean<Filter> removeDruidAdFilterRegistrationBean(DruidStatProperties properties) {
        String pattern = ObjectUtil.defaultIfNull(properties.getStatViewServlet().getUrlPattern(), "/druid/*");
        FilterRegistrationBean<Filter> registrationBean = new FilterRegistrationBean<>((request, response, chain) -> {
            // The chain runs first so the servlet sets the headers. resetBuffer then clears only
            // the body, and it throws IllegalStateException if the response has already been
            // committed.
            chain.doFilter(request, response);
            // 丢弃原内容, 重写为去掉广告后的 common.js
            response.resetBuffer();
            // The script is read from the classpath on every request. The lazy .*? makes each
            // pattern stop at the nearest closing text instead of running to the last match in the
            // file.
            String text = Utils.readFromResource("support/http/resources/js/common.js")
                    .replaceAll("<a.*?banner\"></a><br/>", "")
                    .replaceAll("powered.*?shrek.wang</a>", "");
            response.getWriter().write(text);
        });
        registrationBean.addUrlPatterns(pattern.replace("*", "js/common.js"));
        return registrationBean;
    }
}
