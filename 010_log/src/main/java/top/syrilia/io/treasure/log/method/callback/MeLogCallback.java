package top.syrilia.io.treasure.log.method.callback;

import java.lang.annotation.Annotation;
import java.util.Map;

import top.syrilia.io.treasure.log.method.model.MethodInfo;

/**
 * <p>方法日志回调处理接口</p>
 *
 * @className: MeLogCallback
 */
public interface MeLogCallback {
    /**
     * 回调
     *
     * @param annotation 注解
     * @param methodInfo 方法信息
     * @param paramMap   参数集合
     * @param result     结果
     */
    default void callback(Annotation annotation, MethodInfo methodInfo, Map<String, Object> paramMap, Object result) {

    }
}
