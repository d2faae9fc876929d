package top.syrilia.io.treasure.base.util.reflect;

import cn.hutool.core.util.ReflectUtil;

/**
 * <h1>反射工具</h1>
 */
public class ReflectUtils extends ReflectUtil {
}
