/*
 * The four rejection behaviours a pool can be configured with. Each constant carries a code and a
 * description. AsyncAutoConfiguration switches on the constant itself to choose the matching JDK
 * handler.
 */
package top.syrilia.io.treasure.async.enums;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

public enum PoolPolicy implements IBaseEnum<String> {
    /**
     * 默认策略，java线程池默认策略
     */
    ABORT_POLICY("AbortPolicy", "抛出一个类型为 RejectedExecutionException的RuntimeException"),
    /**
     * 拒绝策略之丢弃策略,若线程队列满，则丢弃此任务
     */
    DISCARD_POLICY("DiscardPolicy", "丢弃"),
    /**
     * 直接抛弃队列头部任务 如果线程池没被关闭且没有能力执行，则会丢弃任务队列中的头结点
     */
    DISCARD_OLDEST_POLICY("DiscardOldestPolicy", "如果线程池没被关闭且没有能力执行，则会丢弃任务队列中的头结点"),
    /**
     * A pool with no configured policy is also treated as this one.
     */
    CALLER_RUNS_POLICY("CallerRunsPolicy", "当有新任务提交后，如果线程池没被关闭且没有能力执行，则把这个任务交于提交任务的线程执行，也就是谁提交任务，谁就负责执行任务"),
    ;

    private final String code;

    private final String desc;

    /**
     * Satisfies IBaseEnum with the code string, for example "AbortPolicy" for ABORT_POLICY.
     */
    @Override
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    PoolPolicy(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
