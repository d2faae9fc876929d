/*
 * GET on common/async returns the configured thread pools with their current active thread counts,
 * wrapped by BaseViewController's success helper.
 */
package top.syrilia.io.treasure.async.web.controller;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.async.core.IExecutorManager;
import top.syrilia.io.treasure.async.web.model.vo.ExecutorVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

/**
 * <p>
 * 异步处理默认API
 * </p>
 */
@RestController
@RequestMapping("common/async")
public class AsyncIndexController implements BaseViewController {

    @Resource
    private IExecutorManager executorManager;

    /**
     * 获取所有线程池信息
     */
    @GetMapping
    public ResultVO<List<ExecutorVO>> getExecutorsInfo() {
        // Every request samples the counts afresh; nothing is cached between calls.
        return success(executorManager.getExecutorsInfo());
    }
}
