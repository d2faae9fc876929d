package top.syrilia.io.treasure.base.util.str;

import org.apache.commons.lang3.StringUtils;

/**
 * <h1>字符串工具</h1>
 */
public class StringPlusUtils extends StringUtils {
}
