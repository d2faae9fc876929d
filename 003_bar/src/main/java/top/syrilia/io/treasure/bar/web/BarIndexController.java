/*
 * REST endpoints under common/bars for trying out the test progress bar. A PUT submits a run and a
 * GET reads its progress. Both pick a TestProgressBarTask bean from the CacheServiceType
 * parameter, then copy the returned BarBO into a freshly built BarVO for the success response. A
 * query should name the same cache type as its submit, so that it reaches the same task bean the
 * submit used.
 */
package top.syrilia.io.treasure.bar.web;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.bar.enums.BarType;
import top.syrilia.io.treasure.bar.enums.CacheServiceType;
import top.syrilia.io.treasure.bar.model.bo.BarBO;
import top.syrilia.io.treasure.bar.model.vo.BarVO;
import top.syrilia.io.treasure.bar.test.TestProgressBarTask;
import top.syrilia.io.treasure.base.util.bean.BeanCopyUtils;
import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

import static top.syrilia.io.treasure.bar.constant.BarConstant.L_P_S;

/**
 * <p>
 * 进度条控制器
 * </p>
 *
 */
@RestController
@RequestMapping("common/bars")
public class BarIndexController implements BaseViewController {
    private static final Logger log = LoggerFactory.getLogger(BarIndexController.class);
    /**
     * This is the default task bean. It is also returned whenever the named REDIS or CAFFEINE bean
     * is absent.
     */
    @Resource(name = "localTestProgressBarTask")
    private TestProgressBarTask localTestProgressBarTask;

    /**
     * <p>
     * 测试 - 进度条提交
     * </p>
     */
    @PutMapping("/test/ca-sub")
    public ResultVO<BarVO> testSubmit(@RequestParam String barId, @RequestParam BarType barType, @RequestParam CacheServiceType cacheServiceType) {
        // Both trailing arguments are fixed at 100, so a caller chooses only the bar id, its type
        // and the cache type, never the workload.
        BarBO barBO = mappingTask(cacheServiceType).execute(barId, barType, 100, 100);
        BarVO barVO = BarVO.builder().build();
        return success(BeanCopyUtils.copy(barBO, barVO));
    }

    /**
     * <p>
     * 测试 - 进度条查询
     * </p>
     */
    @GetMapping("/{barId}")
    public ResultVO<BarVO> queryProgress(@PathVariable String barId, @RequestParam BarType barType, @RequestParam CacheServiceType cacheServiceType) {
        BarBO barBO = mappingTask(cacheServiceType).queryProcess(barId, barType);
        BarVO barVO = BarVO.builder().build();
        return success(BeanCopyUtils.copy(barBO, barVO));
    }

    private TestProgressBarTask mappingTask(CacheServiceType cacheServiceType) {
        // REDIS and CAFFEINE each look up a bean by name. When that bean is missing they log a
        // warning and return the local task, so a request still succeeds without those beans. Any
        // other constant goes straight to the local task.
        switch (cacheServiceType) {
            case REDIS:
                // A null result here is taken to mean no bean by that name exists in the context.
                TestProgressBarTask redisTestProgressBarTask = SpringUtils.safeGetBean("redisTestProgressBarTask");
                if (Objects.isNull(redisTestProgressBarTask)) {
                    log.warn("{},没有发现redis实现组件,将使用本地组件实现", L_P_S);
                    return this.localTestProgressBarTask;
                }
                return redisTestProgressBarTask;
            case CAFFEINE:
                TestProgressBarTask caffeineTestProgressBarTask = SpringUtils.safeGetBean("caffeineTestProgressBarTask");
                if (Objects.isNull(caffeineTestProgressBarTask)) {
                    log.warn("{},没有发现caffeine实现组件,将使用本地组件实现", L_P_S);
                    return this.localTestProgressBarTask;
                }
                return caffeineTestProgressBarTask;
            default:
                return localTestProgressBarTask;
        }
    }
}
