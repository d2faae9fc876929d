/*
 * Describes one cache change as a serializable message: the cache name, whether the entry was
 * updated or deleted, the key and value involved, and the sender. Lombok generates the accessors,
 * builder and both constructors. generateMsgSource builds the sender string from the local host
 * address and the application port.
 */
package top.syrilia.io.treasure.dcache.model;

import cn.hutool.core.net.NetUtil;
import cn.hutool.core.text.CharSequenceUtil;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.dcache.enums.CacheMsgType;

import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_CM;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_S;

/**
 * 缓存消息体对象
 * <p>
 * {@code @}Data注解自动生成对象私有的字段对应的Get/Set方法,hashCode(),equals(),toString()
 * {@code @}Builder注解使当前对象支持建造者模式
 * {@code @}NoArgsConstructor注解自动生成无参的构造函数
 * {@code @}AllArgsConstructor注解自动生成有参的构造函数
 * <p>
 * {@code @}SuppressWarnings({"所有警告添加到@注解修饰的元素(代表:类、方法、字段、参数)"})
 * uncheck:未经检查的队列集合
 * unused:消除未使用的变量、类、包
 * @see Serializable
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@SuppressWarnings({"unused", "unchecked", "java:S1068"})
public class CacheMessage implements Serializable {
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(CacheMessage.class);

    /**
     * 缓存名称
     */
    private String cacheName;

    /**
     * 消息类型
     */
    private CacheMsgType type;

    /**
     * 缓存key
     */
    private Object key;

    /**
     * 缓存value
     */
    private Object value;

    /**
     * 消息来源
     */
    private String msgSource;

    /**
     * 方便序列化
     */
    private static final long serialVersionUID = -70928583068297528L;

    /**
     * 生成消息来源
     *
     * @return 消息来源
     */
    public static String generateMsgSource() {
        // Declared before the try so that the format call below still has a value when the address
        // lookup throws.
        String ip = null;
        try {
            ip = NetUtil.getLocalhostStr();
        } catch (Exception e) {
            // IP获取失败时,消息来源中的IP部分为null
            log.warn("{},{},获取消息发送IP失败", L_P_S, L_P_CM);
        }
        // The port lookup sits outside the try, so only a failure in the address lookup is caught
        // and logged.
        String port = SpringUtils.getPort();
        return CharSequenceUtil.format("{}:{}",ip,port);
    }
}
