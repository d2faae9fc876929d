/*
 * Serializable holder that pairs any task payload with the time it becomes due. Lombok generates
 * the accessors, constructors and builder.
 */
package top.syrilia.io.treasure.redis.core.queue;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 延迟任务
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class DelayTask implements Serializable {

    private Object taskOrigin;

    private Date startTime;

}
