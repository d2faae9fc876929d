/*
 * Carries one executor's pool settings plus an active-thread count as a serializable view object,
 * built through the Lombok builder or the no-argument constructor and setters.
 */
package top.syrilia.io.treasure.async.web.model.vo;

import java.io.Serial;
import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import top.syrilia.io.treasure.async.enums.PoolPolicy;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class ExecutorVO implements Serializable {
    @Serial
    private static final long serialVersionUID = 5534070681841424941L;

    private Integer core;

    private Integer max;

    private Integer keepAliveTime;

    private Integer queueCapacity;

    private String poolNamePrefix;

    private String poolBeanName;

    private PoolPolicy poolPolicy;

    private String poolName;

    /**
     * ExecutorConvertorImpl leaves this null, so it holds a value only if set afterwards.
     */
    private Integer activeCount;
}
