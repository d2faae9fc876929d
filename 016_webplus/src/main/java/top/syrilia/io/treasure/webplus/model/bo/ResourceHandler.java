package top.syrilia.io.treasure.webplus.model.bo;

import lombok.Data;

/**
 * <h1>静态资源映射</h1>
 * <p>handler 访问路径, locations 资源位置</p>
 */
@Data
public class ResourceHandler {

    private String handler;

    private String[] locations;
}
