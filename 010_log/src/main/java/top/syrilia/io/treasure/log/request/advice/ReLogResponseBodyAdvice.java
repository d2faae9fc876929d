/*
 * Stores each controller's response body and the elapsed time into the current thread's ReLog,
 * then returns the body unchanged so the client response is unaffected. It is active only when the
 * request body option in LogProperties is on. Spring MVC calls it while writing the return value,
 * before the interceptor's afterCompletion, so the callbacks run there see the body and time.
 */
package top.syrilia.io.treasure.log.request.advice;

import cn.hutool.core.date.LocalDateTimeUtil;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import javax.annotation.Resource;

import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

import top.syrilia.io.treasure.log.autoconfigure.LogProperties;
import top.syrilia.io.treasure.log.request.core.ReLogContextHolder;

/**
 * response拦截
 */
@ControllerAdvice
public class ReLogResponseBodyAdvice implements ResponseBodyAdvice<Object> {

    /**
     * Injected settings; read on every supports check, so the flag is not cached here.
     */
    @Resource
    private LogProperties logProperties;

    @Override
    public boolean supports(MethodParameter methodParameter, Class<? extends HttpMessageConverter<?>> aClass) {
        // When this is false, beforeBodyWrite is skipped and the ReLog keeps no body or consume
        // time.
        return logProperties.getRequest().getReEnableBody();
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter methodParameter, MediaType mediaType, Class<? extends HttpMessageConverter<?>> aClass, ServerHttpRequest serverHttpRequest, ServerHttpResponse serverHttpResponse) {
        // The same reference is stored and returned, so the log holds the object that gets
        // written.
        ReLogContextHolder.get().setRespBody(body);
        // Milliseconds from the ReLog's request time to now; a request time t and a current time t
        // plus 250 ms store 250.
        ReLogContextHolder.get().setConsumeTime(LocalDateTimeUtil.between(ReLogContextHolder.get().getReTime(), LocalDateTime.now(), ChronoUnit.MILLIS));
        return body;
    }
}
