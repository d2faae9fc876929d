package top.syrilia.io.treasure.pipeline.core;

import top.syrilia.io.treasure.pipeline.context.PipelineContext;

/**
 * 管道过滤器
 *
 */
public interface PipelineFilter<T extends PipelineContext> {

    /**
     * 管道执行前过滤
     *
     * @param context context
     */
    void before(T context);

    /**
     * 管道执行后过滤
     *
     * @param context context
     */
    void after(T context);
}
