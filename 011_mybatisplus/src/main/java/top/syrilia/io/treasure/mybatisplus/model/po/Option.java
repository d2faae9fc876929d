/*
 * Serializable Lombok data holder pairing a label with a value, both untyped; childrenOps holds
 * nested options of the same type, so instances can form a tree of any depth.
 */
package top.syrilia.io.treasure.mybatisplus.model.po;

import java.io.Serial;
import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Option implements Serializable {

    /** label */
    private Object label;
    /** value */
    private Object value;
    /** 子选项 */
    private List<Option> childrenOps;
    @Serial
    private static final long serialVersionUID = 4290589229891854875L;
}
