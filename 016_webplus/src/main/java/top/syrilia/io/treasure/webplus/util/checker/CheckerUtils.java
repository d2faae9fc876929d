/*
 * Static helpers for the checker package. lambdaCheck hands out a fresh Checker on every call, and
 * checkAndGet reads a field reflectively.
 */
package top.syrilia.io.treasure.webplus.util.checker;

import cn.hutool.core.util.ReflectUtil;

import java.lang.reflect.Field;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @PackageName:top.syrilia.io.treasure.webplus.util.checker
 * @ClassName: CheckerUtils
 */
public class CheckerUtils {
    private static final Logger log = LoggerFactory.getLogger(CheckerUtils.class);

    public static <T> Checker<T> lambdaCheck() {
        return new Checker<>();
    }

    /**
     * Returns defaultVal for a null obj, a null field or any exception from the read, logging only
     * the exception message. The (T) cast is unchecked, so a wrong type fails later at the caller.
     */
    public static <T> T checkAndGet(Field field, Object obj, T defaultVal) {
        try {
            if (Objects.isNull(obj)) {
                return defaultVal;
            }
            if (Objects.isNull(field)) {
                return defaultVal;
            }
            return (T) ReflectUtil.getFieldValue(obj, field);
        } catch (Exception e) {
            log.error("校验工具发生异常:{}", e.getMessage());
            return defaultVal;
        }
    }

    private CheckerUtils() {
    }

}
