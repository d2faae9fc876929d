/*
 * Resolves controller parameters marked with @Trim from the request's parameter values. Each value
 * is either stripped of every space or trimmed at both ends, then logged. The values are then
 * converted to the parameter's declared type through a data binder. supportsParameter decides
 * which parameters ever reach resolveArgument.
 */
package top.syrilia.io.treasure.webplus.core.resolver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

import top.syrilia.io.treasure.webplus.annotation.Trim;
import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.resolver
 * @className TrimmedReqArgumentResolver
 * @description 请求参数去除空格
 */
public class TrimmedReqArgumentResolver implements HandlerMethodArgumentResolver {
    private static final Logger log = LoggerFactory.getLogger(TrimmedReqArgumentResolver.class);

    /**
     * 判断参数是否有Trim注解
     */
    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        // Only parameters carrying @Trim reach resolveArgument, so the annotation read there is
        // never null.
        return methodParameter.hasParameterAnnotation(Trim.class);
    }

    /**
     * The request parameter is looked up by the method parameter's own name, so the two names must
     * match for a value to be found.
     */
    @Override
    public Object resolveArgument(MethodParameter methodParameter, ModelAndViewContainer modelAndViewContainer, NativeWebRequest webRequest, WebDataBinderFactory webDataBinderFactory) throws Exception {
        // 获取属性名
        String attributeName = methodParameter.getParameterName();
        // 获取注解
        Trim trim = methodParameter.getParameterAnnotation(Trim.class);

        // 处理request中的string参数
        String[] parameterValues = webRequest.getParameterValues(attributeName);
        if (parameterValues == null) {
            // A parameter absent from the request yields null with no conversion attempted.
            return null;
        }

        // 判断是否是仅去除空格,默认为否
        for (int i = 0; i < parameterValues.length; i++) {
            String oldVal = parameterValues[i];
            // When trim.value() is true, every space character is removed, e.g. " a b " becomes
            // "ab". When it is false, only the leading and trailing whitespace goes, giving "a b".
            String newVal = trim.value() ? oldVal.replaceAll(" ", "") : oldVal.trim();
            // The cast to ServletWebRequest is used to read the URI, and one log line is written
            // per value with its old and new form.
            log.info("{},{},参数处理,请求地址[{}],属性[{}],旧值[{}],新值[{}]", WebPlusConstant.WEB_LOG_P_S, WebPlusConstant.WEB_LOG_P_TR_AR, ((ServletWebRequest) webRequest).getRequest().getRequestURI(), attributeName, oldVal, newVal);
            // The array from getParameterValues is changed in place, and that same array is what
            // gets converted below.
            parameterValues[i] = newVal;
        }
        // A single value is taken as a String and several as a String[]; either is then converted
        // to the parameter's type, as Spring does for request parameters.
        return webDataBinderFactory.createBinder(webRequest, null, attributeName)
                .convertIfNecessary(parameterValues.length == 1 ? parameterValues[0] : parameterValues, methodParameter.getParameterType(), methodParameter);
    }
}
