/*
 * Wraps each HTTP request whose content type starts with application/json (ignoring case) in a
 * RepeatedlyRequestWrapper before passing it down the chain, so later readers see the body from
 * its start. Other requests pass through unchanged.
 */
package top.syrilia.io.treasure.webplus.core.filter;

import cn.hutool.core.text.CharSequenceUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;

/**
 * <h1>可重用的过滤器</h1>
 * <p>JSON 请求包装为 {@link RepeatedlyRequestWrapper}, 请求体可被再次读取(如全局异常消息发送)</p>
 */
public class RepeatableFilter implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // The prefix match also accepts values with parameters, such as
        // application/json;charset=UTF-8. A missing content type does not match.
        if (request instanceof HttpServletRequest
                && CharSequenceUtil.startWithIgnoreCase(request.getContentType(), MediaType.APPLICATION_JSON_VALUE)) {
            request = new RepeatedlyRequestWrapper((HttpServletRequest) request, response);
        }
        chain.doFilter(request, response);
    }
}
