/*
 * Trims String values in request bodies after Spring has converted them, but only for controller
 * parameters carrying @Trim. The converted body is walked recursively: strings are replaced, lists
 * and maps have their elements or values replaced in place, and other collections and beans are
 * descended into. Bean fields are visited only when they carry @Trim themselves. The Trim
 * annotation from the parameter or field is handed down as the owner, and its value() chooses
 * between removing all whitespace and trimming both ends. The same object is returned, except when
 * the body itself is a String.
 */
package top.syrilia.io.treasure.webplus.core.advice;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdviceAdapter;

import top.syrilia.io.treasure.webplus.annotation.Trim;
import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;

/**
 * 通用前后空格去除适配器
 * <p>
 * 提供了基础方法
 * 1.去除带@Trim注解请求体对象中带@Trim注解的字符串属性值
 * 2.去除前后空格
 * 3.去除所有空格
 * <p>
 * 通过字段上@Trim注解的value选择去除所有空格或只去除两端空格
 * <p>
 * 例：此时只处理uuid字段
 * <pre>
 * &#64;GetMapping("/check")
 * public Response&lt;String&gt; check(@RequestBody &#64;Trim User user){
 *      return Response.succ("ok");
 * }
 *
 * public class User{
 *     &#64;Trim
 *     private String uuid;
 *
 *     private String userName;
 * }
 * </pre>
 */
@ControllerAdvice
public class TrimmedRequestBodyAdvice extends RequestBodyAdviceAdapter {
    private static final Logger log = LoggerFactory.getLogger(TrimmedRequestBodyAdvice.class);

    /**
     * Returning false here makes Spring skip afterBodyRead for this parameter, so unannotated
     * bodies are never walked.
     */
    @Override
    public boolean supports(MethodParameter methodParameter, Type targetType, Class<? extends HttpMessageConverter<?>> converterType) {
        // 看Controller层中的方法参数中是否有Trim注解修饰
        return methodParameter.hasParameterAnnotation(Trim.class);
    }

    /**
     * 执行请求体去空格
     *
     * @param body
     * @param inputMessage
     * @param parameter
     * @param targetType
     * @param converterType
     */
    @Override
    public Object afterBodyRead(Object body, HttpInputMessage inputMessage, MethodParameter parameter, Type targetType,
                                Class<? extends HttpMessageConverter<?>> converterType) {
        // Logged once per annotated body, before any per-string logs.
        log.info("{},{},执行请求体参数去除空格", WebPlusConstant.WEB_LOG_P_S, WebPlusConstant.WEB_LOG_P_TR_BA);
        // A String body is replaced by its trimmed value; other bodies are changed in place.
        return trimStrings(body, parameter.getParameterAnnotation(Trim.class));
    }

    /**
     * 去除空格入口
     *
     * @param obj       待处理的对象
     * @param ownerTrim obj所在参数或字段上的Trim注解,没有时为null
     * @return 处理后的对象,字符串为去除空格后的新值,其余为obj本身
     */
    @SuppressWarnings("unchecked")
    private Object trimStrings(Object obj, Trim ownerTrim) {
        // Null bodies, elements and field values pass through unchanged.
        if (Objects.isNull(obj)) {
            return obj;
        }
        // 判断obj是否为String类型，不是的话再判断是否为Collection，Map，不是就认为是JavaBean
        if (obj instanceof String) {
            // String本身不带注解,由其所在参数或字段(集合、Map的元素随集合)上的Trim注解决定
            if (Objects.isNull(ownerTrim)) {
                // A string reached without any Trim owner stays as it is.
                return obj;
            }
            // 有Trim注解的话，就拿该注解的value属性（类型为boolean）根据该值来消除所有空白或者前后空白
            String className = obj.getClass().getName();
            // For a top-level String body, the class name is logged in both the class and field
            // slots. For example, "  a b  " becomes "ab" when value() is true and "a b" when it is
            // false.
            return ownerTrim.value() ? replaceAll(obj, className, className) : trim(obj, className, className);
        } else if (obj instanceof List) {
            // 是List的话，每个元素替换为递归调用trimStrings方法的结果
            ((List<Object>) obj).replaceAll(element -> trimStrings(element, ownerTrim));
        } else if (obj instanceof Collection) {
            // 是其他集合的话，遍历每个元素，递归调用trimStrings方法
            for (Object element : (Collection<?>) obj) {
                // The recursive result is not stored back, so only objects changed in place, such
                // as beans, are affected; String elements of a Set stay untrimmed.
                trimStrings(element, ownerTrim);
            }
        } else if (obj instanceof Map) {
            // 是Map的话，每个元素的值替换为递归调用trimStrings方法的结果
            // Only map values are visited; keys are left unchanged.
            ((Map<Object, Object>) obj).replaceAll((key, value) -> trimStrings(value, ownerTrim));
        } else {
            // 是JavaBean的话
            // 拿到该JavaBean所有的Field
            for (Field field : ReflectUtil.getFields(obj.getClass())) {
                // 判断该字段是否有Trim注解修饰
                try {
                    // 有Trim注解修饰，再判断该字段是否为String类型
                    Trim trim = field.getAnnotation(Trim.class);
                    // Unannotated fields are skipped whole, so a nested bean or collection is
                    // walked only when its field also carries @Trim.
                    if (Objects.isNull(trim)) {
                        continue;
                    }
                    // Needed to read private fields; any reflection failure in this block is
                    // swallowed and the loop moves on to the next field.
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value instanceof String) {
                        // Trim注解修饰的是String类型字段，就将字段值消除空白字符或者去除两端空白字符
                        String className = obj.getClass().getSimpleName();
                        // The trimmed value is written back to the field, and the simple class
                        // name and field name go into the log.
                        ReflectUtil.setFieldValue(obj, field, trim.value() ? replaceAll(value, field.getName(), className)
                                : trim(value, field.getName(), className));
                    } else {
                        // 字段值也有可能是JavaBean类型或者其他，递归调用trimStrings方法
                        trimStrings(value, trim);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Lists, maps, collections and beans come back as the same instance that was passed in.
        return obj;
    }

    /**
     * \\s+ matches runs of whitespace, including inner spaces, tabs and line breaks, so " a \t b "
     * becomes "ab".
     */
    private String replaceAll(Object obj, String fieldName, String className) {
        String oldVal = Convert.toStr(obj);
        String newVal = oldVal.replaceAll("\\s+", "");
        log.info("{},{},执行请求体参数去除空格,类[{}],属性[{}],旧值[{}],新值[{}]", WebPlusConstant.WEB_LOG_P_S, WebPlusConstant.WEB_LOG_P_TR_BA,
                className, fieldName, oldVal, newVal);
        return newVal;
    }

    /**
     * String.trim strips leading and trailing characters up to U+0020 and keeps inner spaces, so "
     * a b " becomes "a b".
     */
    private String trim(Object obj, String fieldName, String className) {
        String oldVal = Convert.toStr(obj);
        String newVal = oldVal.trim();
        log.info("{},{},执行请求体参数去除空格,类[{}],属性[{}],旧值[{}],新值[{}]", WebPlusConstant.WEB_LOG_P_S, WebPlusConstant.WEB_LOG_P_TR_BA,
                className, fieldName, oldVal, newVal);
        return newVal;
    }

}
