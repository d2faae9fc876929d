/*
 * Contract for reporting the thread pools as a list of ExecutorVO. The configuration registers
 * ExecutorManagerImpl for it.
 */
package top.syrilia.io.treasure.async.core;

import java.util.List;

import top.syrilia.io.treasure.async.web.model.vo.ExecutorVO;

public interface IExecutorManager {

    /**
     * 获取所有线程池信息
     *
     * @return 线程池信息列表
     */
    List<ExecutorVO> getExecutorsInfo();
}
