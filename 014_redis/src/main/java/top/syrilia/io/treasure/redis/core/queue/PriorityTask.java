/*
 * Task payload with a start time and an orderNum. compareTo sorts tasks by ascending orderNum, so
 * smaller numbers come first.
 */
package top.syrilia.io.treasure.redis.core.queue;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 优先级任务
 **/
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PriorityTask implements Comparable<PriorityTask>, Serializable {

    /**
     * 越小越优先
     */
    private Integer orderNum;

    private Object taskOrigin;

    private Date startTime;

    /**
     * Integer.compare avoids subtraction overflow. A null orderNum on either side throws
     * NullPointerException when it is unboxed.
     */
    @Override
    public int compareTo(PriorityTask o) {
        // 注意：只能按照同一个方向（顺序）进行比较，如果混合则无法到达比较目的
        return Integer.compare(this.getOrderNum(), o.getOrderNum());
    }
}
