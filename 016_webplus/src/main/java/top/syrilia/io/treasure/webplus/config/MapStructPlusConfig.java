package top.syrilia.io.treasure.webplus.config;

import org.springframework.context.annotation.Configuration;

/**
 * <h1>MapStructPlus 配置</h1>
 * <p>转换器由各模块的映射器源码提供, 此处不运行 MapStruct 处理器, 不声明 {@code @MapperConfig}</p>
 */
@Configuration(proxyBeanMethods = false)
public class MapStructPlusConfig {
}
