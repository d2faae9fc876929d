/*
 * Paging input built with the Lombok builder. Every field is a wrapper type, so a value that is
 * never set stays null.
 */
package top.syrilia.io.treasure.webplus.model.bo;

import lombok.Builder;
import lombok.Data;

/**
 * <h1>分页业务对象</h1>
 */
@Data
@Builder
public class PageBO {

    private Integer pageNum;

    private Integer pageSize;

    private String orderByColumn;

    private String isAsc;

    private Boolean reasonable;
}
