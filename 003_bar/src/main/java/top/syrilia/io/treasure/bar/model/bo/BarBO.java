/*
 * Carries a progress bar's key, status code, message, extension text and task counts as a
 * serializable business object; Lombok generates accessors, equals, hashCode, both constructors
 * and a builder.
 */
package top.syrilia.io.treasure.bar.model.bo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * <p>
 * 进度条BO
 * </p>
 *
 */

@SuppressWarnings({"unchecked", "SpellCheckingInspection", "all"})
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BarBO implements Serializable {

    // Fixed so serialized copies stay compatible across compatible field changes; BarVO declares
    // the same value.
    private static final long serialVersionUID = 7787410938066125856L;

    /**
     * 进度条状态码（0初始化  1进行中  2失败  3成功）
     */
    private Integer barStatus;

    /**
     * 进度条拓展信息
     */
    private String expand;

    /**
     * 进度条key
     */
    private String barKey;

    /**
     * 进度条消息
     */
    private String msg;

    /**
     * 任务总数
     */
    private Integer totalNum;

    /**
     * 任务成功数
     */
    private Integer sucNum;

    /**
     * 任务失败数
     */
    private Integer failNum;


}
