/*
 * Extends Hutool's ServletUtil with shortcuts that act on the request bound to the current thread
 * through RequestContextHolder. They pass that request to the inherited helpers for parameters,
 * client IP and headers.
 */
package top.syrilia.io.treasure.webplus.util.servlet;

import cn.hutool.core.convert.Convert;
import cn.hutool.extra.servlet.ServletUtil;
import cn.hutool.json.JSONUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * <h1>客户端工具类</h1>
 * <p>当前请求/响应取自 {@link RequestContextHolder}, 请求之外为 null</p>
 */
public class ServletUtils extends ServletUtil {

    public static HttpServletRequest getRequest() {
        ServletRequestAttributes attributes = getRequestAttributes();
        return attributes == null ? null : attributes.getRequest();
    }

    public static HttpServletResponse getResponse() {
        ServletRequestAttributes attributes = getRequestAttributes();
        return attributes == null ? null : attributes.getResponse();
    }

    public static String getParameter(String name) {
        // Call this only on a thread bound to a servlet request, because getRequest returns null
        // elsewhere and this line dereferences the result.
        return getRequest().getParameter(name);
    }

    public static Boolean getParameterToBool(String name) {
        // Convert.toBool turns the text into a Boolean; a missing parameter gives null text and a
        // null result.
        return Convert.toBool(getParameter(name));
    }

    /**
     * 当前请求参数, JSON 文本
     */
    public static String getParameters() {
        return JSONUtil.toJsonStr(getParamMap(getRequest()));
    }

    public static String getClientIP() {
        return getClientIP(getRequest());
    }

    public static Map<String, String> getAllHeaders() {
        return getHeaderMap(getRequest());
    }

    private static ServletRequestAttributes getRequestAttributes() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Yields null when no attributes are bound, since instanceof is false for null, and also
        // when the bound attributes are not servlet-based.
        return attributes instanceof ServletRequestAttributes ? (ServletRequestAttributes) attributes : null;
    }
}
