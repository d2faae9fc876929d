/*
 * Serializable page of results that carries the total count, page size, page number and rows, and
 * is created through two static factories.
 */
package top.syrilia.io.treasure.webplus.model.vo;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <h1>分页响应体</h1>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageVO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long total;

    private Integer pageSize;

    private Integer pageNum;

    private List<T> rows;

    public static <R> PageVO<R> from(Long total, Integer pageSize, Integer pageNum, List<R> rows) {
        return new PageVO<>(total, pageSize, pageNum, rows);
    }

    public static <R> PageVO<R> from(Long total, List<R> rows) {
        // Short form for results without paging data: the size and number stay null.
        return new PageVO<>(total, null, null, rows);
    }
}
