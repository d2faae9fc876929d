package top.syrilia.io.treasure.base.util.uuid;

import cn.hutool.core.util.IdUtil;

/**
 * <h1>ID 工具</h1>
 */
public class IdUtils extends IdUtil {
}
