/*
 * Test body that pairs a plain field with the two Trim modes, so one request shows the default and
 * the true setting side by side.
 */
package top.syrilia.io.treasure.webplus.web.model.dto;

import java.io.Serializable;

import lombok.Data;

import top.syrilia.io.treasure.webplus.annotation.Trim;

/**
 * <h1>请求体去除空格测试对象</h1>
 */
@Data
public class TrimDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 去除两端空格
     */
    @Trim
    private String p1;

    /**
     * 不做处理
     */
    private String p2;

    /**
     * 去除所有空格
     */
    @Trim(true)
    private String p3;
}
