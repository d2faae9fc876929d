/*
 * A concrete progress bar that hands AbstractProgressBar three things: its cache service, the
 * applicationTaskExecutor pool, and one Boolean supplier per number from TestBarService. Building
 * the suppliers runs no work, so each three-second TestBarService.execute call happens only when
 * that supplier is invoked. The after hook logs the bar's id, type, key, input and results as
 * JSON, then delegates to TestBarService.after.
 */
package top.syrilia.io.treasure.bar.test;

import cn.hutool.json.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.bar.core.AbstractProgressBar;
import top.syrilia.io.treasure.bar.enums.BarType;
import top.syrilia.io.treasure.base.core.cache.ICacheService;
import top.syrilia.io.treasure.base.util.spring.SpringUtils;

import static top.syrilia.io.treasure.bar.constant.BarConstant.C_B_N_L;
import static top.syrilia.io.treasure.bar.constant.BarConstant.L_P_S;

/**
 * <p>
 * 测试进度条任务
 * </p>
 *
 */
@Component("testProgressBarTask")
public class TestProgressBarTask extends AbstractProgressBar<Boolean, Integer> {
    private static final Logger log = LoggerFactory.getLogger(TestProgressBarTask.class);

    /**
     * 缓存组件
     */
    private final ICacheService cacheService;
    /**
     * 任务执行组件
     */
    @Resource(name = "applicationTaskExecutor")
    private ThreadPoolTaskExecutor asyncExecutor;
    /**
     * 异步进度条实现方法
     */
    @Resource
    private TestBarService testBarService;

    /**
     * Uses the cache bean named beanName when that lookup is non-null, otherwise falls back to the
     * bean "localCacheServiceImpl"; cacheService is final, so exactly one branch assigns it. Built
     * by the container (component scanning), it gets "localCacheServiceImpl".
     */
    public TestProgressBarTask(@Value(C_B_N_L) String beanName) {

        // The null check treats a null lookup as no usable bean under beanName, and only then
        // takes the fixed fallback.
        ICacheService configCacheService = SpringUtils.safeGetBean(beanName, ICacheService.class);
        if (Objects.nonNull(configCacheService)) {
            this.cacheService = configCacheService;
            return;
        }
        this.cacheService = SpringUtils.getBean(C_B_N_L);
    }

    @Override
    protected ICacheService getCacheService() {
        // The concrete cache class is logged on every call, which shows which constructor branch
        // supplied it.
        log.info("{},当前使用缓存组件[{}]", L_P_S, cacheService.getClass().getSimpleName());
        return this.cacheService;
    }

    @Override
    protected ThreadPoolTaskExecutor getAsyncExecutor() {
        return this.asyncExecutor;
    }

    @Override
    protected List<Supplier<Boolean>> getBarItems(Integer param) {
        List<Integer> taskOriginalData = this.testBarService.getTaskOriginalData(param);
        List<Supplier<Boolean>> suppliers = new ArrayList<>(taskOriginalData.size());
        // Each lambda captures the request param and its own num. Example: param 100 yields 100
        // suppliers for nums 1 to 100, and their order follows the list from getTaskOriginalData.
        taskOriginalData.forEach(num -> suppliers.add(() -> this.testBarService.execute(param, num)));
        return suppliers;
    }

    @Override
    protected void after(String barId, BarType barType, String barKey, Integer param, List<Boolean> resultData) {
        log.info("{},多线程测试进度条执行收尾方法,进度条id:{},进度条类型:{},进度条key:{},入参:{},返回值:{}", L_P_S, barId, barType.getCode(), barKey, param, JSONUtil.toJsonStr(resultData));
        this.testBarService.after();
        log.info("{},{}多线程测试进度条执行完成", L_P_S, barKey);
    }
}
