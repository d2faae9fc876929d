/*
 * Generic serializable response envelope, built with the Lombok builder or the constructors.
 */
package top.syrilia.io.treasure.webplus.model.vo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <h1>统一响应体</h1>
 * <p>code 默认 200, message 消息, data 数据</p>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ResultVO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Builder.Default keeps 200 when the builder never sets code; without it, a built instance
     * would have a null code.
     */
    @Builder.Default
    private Integer code = 200;

    private String message;

    private T data;
}
