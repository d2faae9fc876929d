/*
 * Logs each request that passes through the servlet filter chain. Before the chain runs it logs
 * the URL, protocol, method, headers, query string and parameters, and after the chain returns it
 * logs the elapsed time. Credentials are masked before logging: Authorization, Proxy-Authorization
 * and Cookie headers, plus query or parameter entries whose name contains password, passwd, pwd,
 * token or secret in any case.
 */
package top.syrilia.io.treasure.webplus.core.filter;

import cn.hutool.json.JSONUtil;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.util.StopWatch;

import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;

/**
 * GlobalLogFilter
 * <p>
 * 全局日志过滤
 */
public class GlobalLogFilter implements Filter {
    private static final Logger log = LoggerFactory.getLogger(GlobalLogFilter.class);

    /**
     * 密码、令牌等参数名(不区分大小写),其值以"******"记录
     */
    private static final String SECRET_WORDS = "password|passwd|pwd|token|secret";

    /**
     * find() makes this a substring match, so names such as userPassword or AccessToken are masked
     * too.
     */
    private static final Pattern SECRET_NAME = Pattern.compile("(?i)" + SECRET_WORDS);

    /**
     * Group 1 keeps the parameter name and the equals sign, and the value up to the next & is
     * replaced, so user=a&accessToken=xyz&x=1 is logged as user=a&accessToken=******&x=1.
     */
    private static final Pattern SECRET_QUERY_VALUE = Pattern.compile("(?i)([^&=]*(?:" + SECRET_WORDS + ")[^&=]*=)[^&]*");

    /**
     * SneakyThrows lets the IOException and ServletException from the chain propagate without
     * being declared.
     */
    @Override
    @SneakyThrows
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) {
        log.info("{},{},开始请求", WebPlusConstant.WEB_LOG_P_S, WebPlusConstant.WEB_LOG_P_GLF);
        StopWatch stopWatch = new StopWatch();
        // 转换请求
        HttpServletRequest request = (HttpServletRequest) servletRequest;

        // 记录日志 - Request URL
        String url = request.getRequestURL().toString();
        // The StopWatch task is named after the URL, which prettyPrint later shows next to the
        // elapsed time.
        stopWatch.start(url);
        log.info("请求地址: {}", url);
        // 记录日志 - Http Protocol
        String protocol = request.getProtocol();
        log.info("协议版本: {}", protocol);
        // 记录日志 - Request Method
        String method = request.getMethod();
        log.info("请求方式:{}", method);
        // 记录日志 - 请求头信息
        log.info("请求头信息");
        // 获得请求头中的所有名称
        Enumeration<String> headerNames = request.getHeaderNames();
        // 遍历
        while (headerNames.hasMoreElements()) {
            // 依次获得请求头名称  ---->具体的请求头
            String headerName = headerNames.nextElement();
            // 通过请求头名称  , 获得对应请求头的值
            String headerValue = isCredentialHeader(headerName) ? "******" : request.getHeader(headerName);
            log.info("请求头名称:{},请求头值:{}", headerName, headerValue);
        }
        // 记录日志 - 获取查询字符串
        String queryString = request.getQueryString();
        // Values of password, token and secret parameters are logged as "******".
        log.info("查询字符串:{}", queryString == null ? null : SECRET_QUERY_VALUE.matcher(queryString).replaceAll("$1******"));
        // 记录日志 - 获取请求体参数
        Map<String, String[]> parameterMap = request.getParameterMap();
        // For form-encoded POST requests, reading the parameter map makes the container parse the
        // body, so the raw input stream is consumed before the chain runs.
        log.info("请求体参数:{}", JSONUtil.toJsonStr(maskSecretParams(parameterMap)));
        // 执行方法
        filterChain.doFilter(servletRequest, servletResponse);
        // Reached only when the chain returns normally; if it throws, no end log is written.
        stopWatch.stop();
        log.info("{},{},结束请求,耗时:{}", WebPlusConstant.WEB_LOG_P_S, WebPlusConstant.WEB_LOG_P_GLF, stopWatch.prettyPrint());
    }

    /**
     * Header names are compared ignoring case.
     */
    private static boolean isCredentialHeader(String headerName) {
        return HttpHeaders.AUTHORIZATION.equalsIgnoreCase(headerName)
                || HttpHeaders.PROXY_AUTHORIZATION.equalsIgnoreCase(headerName)
                || HttpHeaders.COOKIE.equalsIgnoreCase(headerName);
    }

    /**
     * Copies into a LinkedHashMap so the request's own map is left untouched and parameter order
     * is kept; for example, {pwd=[x], name=[a]} becomes {pwd="******", name=[a]}.
     */
    private static Map<String, Object> maskSecretParams(Map<String, String[]> parameterMap) {
        Map<String, Object> masked = new LinkedHashMap<>(parameterMap);
        masked.replaceAll((name, values) -> SECRET_NAME.matcher(name).find() ? "******" : values);
        return masked;
    }

}
