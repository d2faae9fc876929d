/*
 * Classifies an IP as intranet or unknown using only local checks, with no lookup.
 */
package top.syrilia.io.treasure.base.util.ip;

import cn.hutool.core.net.NetUtil;
import cn.hutool.core.util.StrUtil;

/**
 * <h1>地址工具</h1>
 * <p>离线判断: 不访问任何外部的 IP 定位服务</p>
 */
public class AddressUtils {

    public static final String INTRANET = "内网IP";

    public static final String UNKNOWN = "XX XX";

    public static String getRealAddressByIP(String ip) {
        if (StrUtil.isBlank(ip)) {
            return UNKNOWN;
        }
        // The two IPv6 loopback spellings are swapped for Hutool's local IPv4 address, so "::1"
        // yields INTRANET. A blank input yields UNKNOWN, and so does a public address.
        String host = "0:0:0:0:0:0:0:1".equals(ip) || "::1".equals(ip) ? NetUtil.LOCAL_IP : ip;
        return NetUtil.isInnerIP(host) ? INTRANET : UNKNOWN;
    }
}
