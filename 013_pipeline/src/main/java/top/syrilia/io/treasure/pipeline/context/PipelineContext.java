/*
 * Abstract serializable base for data passed along a pipeline, carrying the run's start and end
 * times through plain getters and setters. Subclasses add their own business fields.
 */
package top.syrilia.io.treasure.pipeline.context;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <h1>管道上下文</h1>
 * <p>在管道间传递的数据, 业务上下文继承本类; 路由按其类名(首字母小写)查找</p>
 */
public abstract class PipelineContext implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 管道开始时间
     */
    private LocalDateTime startTime;

    /**
     * 管道结束时间
     */
    private LocalDateTime endTime;

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    /**
     * 清理上下文(开始与结束时间)
     */
    public void clean() {
        // Only the two timing fields are reset, so the fields a subclass adds survive unless the
        // subclass overrides this method.
        this.startTime = null;
        this.endTime = null;
    }
}
