/*
 * Removes whitespace from the strings in JSON request bodies before the handler sees them. For
 * each request, doFilterInternal reads a JSON body and parses it into plain maps, lists and
 * scalars. It then passes the result through trimStrings and hands the re-serialised bytes to the
 * chain inside a RepeatedlyRequestWrapper. trimStrings recurses through lists and maps, replacing
 * values in place; on other objects it only touches fields annotated with Trim. replaceAll does
 * the actual removal.
 */
package top.syrilia.io.treasure.webplus.core.filter;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ReflectUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.filter.OncePerRequestFilter;

import top.syrilia.io.treasure.webplus.annotation.Trim;

/**
 * 过滤器-字符串去除空格
 */
public class TrimFilter extends OncePerRequestFilter {
    private static final Logger log = LoggerFactory.getLogger(TrimFilter.class);

    /**
     * One mapper serves every request; Jackson's ObjectMapper may be shared across threads once it
     * is configured.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        RepeatedlyRequestWrapper requestWrapper = null;
        // Only a JSON body is read, whole into memory; the request stream is left open, since false
        // tells IoUtil not to close it. Other bodies (forms, files, text) pass on unread.
        byte[] content = CharSequenceUtil.startWithIgnoreCase(request.getContentType(), MediaType.APPLICATION_JSON_VALUE)
                ? IoUtil.readBytes(request.getInputStream(), false) : new byte[0];
        if (content.length > 0) {
            // JSON is decoded as UTF-8, the charset the wrapper forwards it in.
            String requestBody = new String(content, StandardCharsets.UTF_8);
            // Parsing into Object yields maps, lists, strings, numbers, booleans or null.
            // Malformed JSON throws a Jackson exception, which is an IOException and leaves the
            // filter.
            Object requestBodyObject = objectMapper.readValue(requestBody, Object.class);
            // The handler reads the trimmed body, written back as JSON.
            requestWrapper = new RepeatedlyRequestWrapper(request, response, objectMapper.writeValueAsBytes(trimStrings(requestBodyObject)));
        }
        // The wrapper stays null for non-JSON or empty bodies, so those requests go on unchanged.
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
     * @return 处理后的数据,字符串为去除空格后的新值,其余为obj本身
     */
    @SuppressWarnings("unchecked")
    private Object trimStrings(Object obj) {
        if (Objects.isNull(obj)) {
            return obj;
        }
        if (obj instanceof String) {
            // 请求体中的字符串不带注解,全部处理
            return replaceAll(obj);
        } else if (obj instanceof List) {
            ((List<Object>) obj).replaceAll(this::trimStrings);
        } else if (obj instanceof Collection) {
            // Elements of other collections are only visited, and the results are not stored back.
            for (Object element : (Collection<?>) obj) {
                trimStrings(element);
            }
        } else if (obj instanceof Map) {
            ((Map<Object, Object>) obj).replaceAll((key, value) -> trimStrings(value));
        } else {
            for (Field field : ReflectUtil.getFields(obj.getClass())) {
                // A field that cannot be read or set is skipped, and the remaining fields are
                // still processed.
                try {
                    Trim trim = field.getAnnotation(Trim.class);
                    if (!Objects.isNull(trim)) {
                        field.setAccessible(true);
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
        // Lists, maps and objects were changed in place, so the same instance is returned.
        return obj;
    }

    private String replaceAll(Object obj) {
        // This removes every whitespace run, not just the ends: " a b " becomes "ab".
        return Convert.toStr(obj).replaceAll("\\s+", "");
    }


}
