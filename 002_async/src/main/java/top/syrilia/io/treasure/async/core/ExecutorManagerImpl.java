/*
 * Reports each configured thread pool. It converts the pool configuration into views, then looks
 * up each pool bean by the view's bean name and fills in its active thread count at call time.
 */
package top.syrilia.io.treasure.async.core;

import java.util.List;

import javax.annotation.Resource;

import top.syrilia.io.treasure.async.autoconfigure.AsyncProperties;
import top.syrilia.io.treasure.async.web.convertor.ExecutorConvertor;
import top.syrilia.io.treasure.async.web.model.vo.ExecutorVO;
import top.syrilia.io.treasure.base.util.spring.SpringUtils;

/**
 * <h1>执行器管理组件</h1>
 * <p>配置的线程池及其当前活跃线程数</p>
 */
public class ExecutorManagerImpl implements IExecutorManager {

    @Resource
    private AsyncProperties asyncProperties;

    @Override
    public List<ExecutorVO> getExecutorsInfo() {
        List<ExecutorVO> executors = ExecutorConvertor.INSTANCE.convert(asyncProperties.getPool());
        // Counts are read one pool at a time, so the returned list is not a single simultaneous
        // snapshot.
        executors.forEach(executor -> executor.setActiveCount(
                SpringUtils.getBean(executor.getPoolBeanName(), VisibleThreadPoolTaskExecutor.class).getActiveCount()));
        return executors;
    }
}
