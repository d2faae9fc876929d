/*
 * Fills the current thread's ReLog when a request starts with path, parameters, headers and client
 * IP, and when it completes hands that log to every ReLogCallBack bean and clears the
 * thread-local. The response advice writes body and timing into the same ReLog between these two
 * calls, since all three run on the request thread.
 */
package top.syrilia.io.treasure.log.request.core;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.extra.spring.SpringUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

import top.syrilia.io.treasure.log.request.callback.ReLogCallBack;
import top.syrilia.io.treasure.log.request.model.ReLog;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

/**
 * 请求拦截器
 */
public class ReLogInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Creates the thread's ReLog on first use, so later steps of this request share it.
        ReLog reLog = ReLogContextHolder.get();
        reLog.setReUrl(request.getServletPath());
        reLog.setResBody(request.getParameterMap());
        reLog.setReqHeaders(ServletUtils.getAllHeaders());
        String clientIP = ServletUtils.getClientIP();
        reLog.setReIp(clientIP);
        // 地址暂以IP填充
        reLog.setReAddress(clientIP);
        // Returning true lets every request proceed; logging never blocks handling.
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        ReLog reLog = ReLogContextHolder.get();
        // Beans are looked up on each completion; the map is keyed by bean name.
        Map<String, ReLogCallBack> callback = SpringUtil.getBeansOfType(ReLogCallBack.class);
        // With no callback beans the log is not reported, but the thread-local is still cleared
        // below.
        if (CollUtil.isNotEmpty(callback)) {
            callback.forEach((name, callService) -> {
                callService.callback(reLog);
            });
        }
        // Must come after the callbacks; without it a pooled thread would reuse this ReLog and its
        // old values on the next request.
        ReLogContextHolder.remove();
    }
}
