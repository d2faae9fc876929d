package top.syrilia.io.treasure.webplus.autoconfigure;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

import top.syrilia.io.treasure.webplus.model.bo.ResourceHandler;

/**
 * web-plus模块配置类
 */
@Data
@ConfigurationProperties(prefix = "syrilia.treasure.webplus")
public class WebPlusProperties {

    /**
     * 是否启用默认api
     */
    private String defaultApiEnabled;

    /**
     * 是否向异常消息发送器发送全局异常消息
     */
    private Boolean globalExMsgHandlerEnabled;

    /**
     * 静态资源映射
     */
    private List<ResourceHandler> handlers;
}
