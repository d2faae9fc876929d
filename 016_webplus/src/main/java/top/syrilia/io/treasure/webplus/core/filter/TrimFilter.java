package top.syrilia.io.treasure.webplus.core.filter;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ReflectUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.filter.OncePerRequestFilter;

import top.syrilia.io.treasure.webplus.annotation.Trim;

/**
 * 过滤器-字符串去除空格
 */
public class TrimFilter extends OncePerRequestFilter {
    private static final Logger log = LoggerFactory.getLogger(TrimFilter.class);

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        RepeatedlyRequestWrapper requestWrapper = null;
        // Reads the whole body into memory and leaves the request stream open, since false tells
        // IoUtil not to close it.
        byte[] content = IoUtil.readBytes(request.getInputStream(), false);
        // An empty body is never parsed, and the original request is passed on unwrapped.
        if (content.length > 0) {
            // Decodes with the platform default charset.
            String requestBody = new String(content);
            // Untyped parsing yields maps, lists, strings and numbers. A body that is not valid
            // JSON throws here and ends the filter.
            Object requestBodyObject = objectMapper.readValue(requestBody, Object.class);
            trimStrings(requestBodyObject);
            requestWrapper = new RepeatedlyRequestWrapper(request, response);
        }
        if (Objects.isNull(requestWrapper)) {
            filterChain.doFilter(request, response);
        } else {
            filterChain.doFilter(requestWrapper, response);
        }
    }


    /**
     * 去除数据的字符串之间的空格
     *
     * @param obj 待处理的数据
     */
    private void trimStrings(Object obj) {
        if (Objects.isNull(obj)) {
            return;
        }
        if (obj instanceof String) {
            Trim trim = obj.getClass().getAnnotation(Trim.class);
            if (Objects.isNull(trim)) {
                return;
            }
            obj = replaceAll(obj);
        } else if (obj instanceof Collection) {
            for (Object element : (Collection<?>) obj) {
                trimStrings(element);
            }
        } else if (obj instanceof Map) {
            // Only map values are visited; keys are left as they are.
            for (Object key : ((Map<?, ?>) obj).keySet()) {
                trimStrings(((Map<?, ?>) obj).get(key));
            }
        } else {
            // On other objects, only fields marked with Trim are changed or recursed into.
            for (Field field : ReflectUtil.getFields(obj.getClass())) {
                field.setAccessible(true);
                try {
                    Trim trim = field.getAnnotation(Trim.class);
                    if (!Objects.isNull(trim)) {
                        Object value = field.get(obj);
                        if (value instanceof String) {
                            field.set(obj, replaceAll(value));
                        } else {
                            trimStrings(value);
                        }
                    }
                } catch (IllegalAccessException e) {
                    // ignore
                }
            }
        }
    }

    private String replaceAll(Object obj) {
        // Strips every whitespace run, not just the ends: " a b\t" becomes "ab".
        return Convert.toStr(obj).replaceAll("\\s+", "");
    }


}
