/*
 * Where a PipeFilter's hooks run around handle: ALL runs before and after, BEFORE only before,
 * AFTER only after. PipelineExecutor matches them by their string codes.
 */
package top.syrilia.io.treasure.pipeline.enums;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * 管道过滤器执行点
 *
 */
public enum PipelineFilterExePoint implements IBaseEnum<String> {

    ALL("all", "前后都执行"),
    BEFORE("before", "仅前执行"),
    AFTER("after", "仅后执行");

    private final String code;

    private final String desc;

    @Override
    public String getCode() {
        return this.code;
    }

    public String getDesc() {
        return desc;
    }

    PipelineFilterExePoint(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
