package top.syrilia.io.treasure.pipeline.core;

import java.util.function.BiConsumer;

import top.syrilia.io.treasure.pipeline.context.PipelineContext;

/**
 * 管道接口
 *
 */
public interface Pipeline<T extends PipelineContext> {
    /**
     * 管道执行主要方法
     * @param context
     * @return 任务是否执行完毕，
     *         如果管道是同步管道，直接返回任务结果
     */
    boolean handle(T context);
    /**
     * Decides per context whether the executor runs handle on the pool; an async result never
     * stops later pipelines.
     */
    boolean isASync(T context);

    /**
     * 管道是异步管道时，获取回调函数
     *
     * @param context
     * @param result 管道执行结果
     * @return 回调函数
     */
    default BiConsumer<PipelineContext, Boolean> getCallback(PipelineContext context, Boolean result) {
        // Returning null means no callback runs after an async handle.
        return null;
    }
}
