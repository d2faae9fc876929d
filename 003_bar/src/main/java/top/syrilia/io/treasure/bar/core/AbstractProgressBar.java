package top.syrilia.io.treasure.bar.core;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.util.Assert;

import top.syrilia.io.treasure.bar.constant.BarConstant;
import top.syrilia.io.treasure.bar.enums.BarStatus;
import top.syrilia.io.treasure.bar.enums.BarType;
import top.syrilia.io.treasure.bar.exception.ProgressBarException;
import top.syrilia.io.treasure.bar.model.bo.BarBO;
import top.syrilia.io.treasure.base.core.cache.ICacheService;
import top.syrilia.io.treasure.base.util.spring.SpringUtils;

import static cn.hutool.core.text.CharSequenceUtil.format;
import static top.syrilia.io.treasure.bar.constant.BarConstant.*;

/**
 * 进度条抽象类
 * 采用"模板方法"设计模式,由子类提供缓存服务、异步执行器、进度条子项与后置处理
 *
 */
public abstract class AbstractProgressBar<R, P> {

    private static final Logger log = LoggerFactory.getLogger(AbstractProgressBar.class);

    /**
     * 实际执行入口
     */
    public BarBO execute(String barId, BarType barType, Integer barTotal, P param) {
        BarBO barBO = executePreInspection(barId, barType, barTotal);
        String barKey = barBO.getBarKey();
        // Only a newly claimed key comes back as INIT. A duplicate returns ING without submitting
        // work, and that object is freshly built, so its counts are zeros rather than the cached
        // progress.
        if(!BarStatus.INIT.eq(barBO.getBarStatus())){
            return barBO;
        }
        try {
            //由子类加载进度条子项
            final List<Supplier<R>> barItems = getBarItems(param);
            // An empty item list is handled like any failure here: the cached status becomes FAIL
            // and the caller gets a ProgressBarException.
            Assert.isTrue(!barItems.isEmpty(), "待执行进度条子项不能为空");
            //异步提交进度条任务
            submitAsync(barItems, barKey, barId, barType, param);
        } catch (Exception e) {
            String msg = format("{},{},进度条key[{}],执行发生异常,已终止,消息[{}]", L_P_S, L_P_B_T, barKey, e.getMessage());
            updateProcessForFinalFail(barKey, msg);
            log.error(msg);
            throw new ProgressBarException(msg);
        }
        return barBO;
    }


    /**
     * 进度条缓存数据
     *
     * @param barId   待查询id
     * @param barType 待查询进度条业务类型
     * @return 数据体
     */
    public BarBO queryProcess(String barId, BarType barType) {
        final String barKey = generateBarKey(barId, barType);
        return getCacheBarVo(barKey);
    }


    /* ************************************** 工具方法 ************************************** */
    /* -------------------------------------- barKey相关 -------------------------------------- */

    /**
     * 进度条实际开始执行前,作一些预处理
     *
     * @param barId    进度条所绑定的业务id
     * @param barType  进度条业务类型枚举
     * @param barTotal 进度条总数
     * @return 进度条数据
     */
    protected synchronized BarBO executePreInspection(String barId, BarType barType, Integer barTotal) {
        final ICacheService cacheService = getCacheService();
        final String barKey = generateBarKey(barId, barType);
        BarBO barBO = buildBarVO(barTotal, barKey);
        // The same key first holds the setIfAbsent placeholder and then the progress map, so the
        // placeholder is deleted before the initial map is written. The method is synchronized so
        // that a second claim for the key cannot fall between the delete and the write.
        if (checkBarKeyIfAbsent(barKey)) {
            //写入初始化数据
            cacheService.deleteObject(barKey);
            cacheService.setCacheMap(barKey, BeanUtil.beanToMap(barBO));
        } else {
            barBO.setMsg(BAR_MSG_ING);
            barBO.setBarStatus(BarStatus.ING.getCode());
        }
        return barBO;
    }

    /**
     * barKey 生成器
     *
     * @param barId   bar业务唯一id
     * @param barType bar业务类型
     * @return barKey
     */
    protected String generateBarKey(String barId, BarType barType) {
        // Example: type code "export" with barId "42" gives "BAR:export:42".
        return BAR_KEY_PREFIX.concat(barType.getCode()).concat(":").concat(StrUtil.toString(barId));
    }

    /**
     * 构建bar初始数据
     *
     * @param barTotal 总数
     * @param barKey   barKey
     * @return bar初始数据实体
     */
    protected BarBO buildBarVO(Integer barTotal, String barKey) {
        return BarBO.builder()
                .barStatus(BarStatus.INIT.getCode())
                .msg(BAR_MSG_INIT)
                .totalNum(barTotal)
                .sucNum(0)
                .failNum(0)
                .barKey(barKey)
                .build();
    }

    /**
     * 检查barKey,确保改barKey当前进度条未在执行中
     *
     * @param barKey 待检查 barKey
     */
    protected boolean checkBarKeyIfAbsent(String barKey) {
        // The claim lasts 2 minutes. After that, the same barId and type can start again.
        ICacheService cacheService = getCacheService();
        //基于setIfAbsent,若已存在相同值,则表示改业务方法已重复提交且正在执行,不可以重复执行
        return cacheService.setIfAbsent(barKey, StrUtil.EMPTY, 2L, TimeUnit.MINUTES);
    }

    /**
     * 通知进度变化
     *
     * @param barKey                进度条键
     * @param fieldKey              改变值的字段
     * @param processValueAfterWork 改变后的值
     */
    protected void updateProgress(String barKey, String fieldKey, String processValueAfterWork) {
        // Each field write notifies every sender with the whole map, so a final status change
        // sends two notifications, one per field.
        getCacheService().setCacheMapValue(barKey, fieldKey, processValueAfterWork);
        //每次执行,都通知进度变化
        Map<String, IBarProcessSender> senders = SpringUtils.getBeansOfType(IBarProcessSender.class);
        if (CollUtil.isNotEmpty(senders)) {
            senders.forEach((k, v) -> v.send(barKey, getCacheService().getCacheMap(barKey)));
        }
    }

    /**
     * 通知进度失败
     *
     * @param barKey 进度条键
     * @param msg   异常消息
     */
    protected void updateProcessForFail(String barKey, String msg) {
        ICacheService cacheService = getCacheService();
        cacheService.incrementForHashByKey(barKey, FAIL_NUM, 1L);
        // One failed item sets the whole bar to FAIL with that item's message. The remaining items
        // keep running.
        updateProcessForFinalFail(barKey, msg);
    }

    /**
     * 通知进度最终失败
     *
     * @param barKey 进度条键
     * @param msg   最终异常消息
     */
    protected void updateProcessForFinalFail(String barKey, String msg) {
        updateProgress(barKey, BAR_STATUS, BarStatus.FAIL.getCode().toString());
        updateProgress(barKey, MSG, msg);
    }

    /**
     * 通知进度成功
     *
     * @param barKey 进度条键
     */
    protected void updateProcessForSuccess(String barKey, Integer status) {
        getCacheService().incrementForHashByKey(barKey, SUC_NUM, 1L);
        // Per-item success writes the status it is given (ING from submitAsync). SUCCESS
        // therefore appears only after the after hook finishes, and neither replaces FAIL.
        updateProcessForFinalSuccess(barKey, BAR_MSG_ING, status);
    }

    /**
     * 通知进度最终成功
     *
     * @param barKey 进度条键
     * @param msg   完结消息
     */
    protected void updateProcessForFinalSuccess(String barKey, String msg, Integer status) {
        // A bar with a failed item keeps its FAIL status and message.
        if (MapUtil.getLong(getCacheService().getCacheMap(barKey), FAIL_NUM, 0L) > 0) {
            return;
        }
        updateProgress(barKey, BAR_STATUS, status.toString());
        updateProgress(barKey, MSG, msg);
    }

    /**
     * 查询可用的缓存bar数据
     *
     * @param barKey 所需查询的唯一键
     * @return 进度条缓存数据体
     */
    protected BarBO getCacheBarVo(String barKey) {
        final Map<String, Object> cacheMap = getCacheService().getCacheMap(barKey);
        // The supplier throws instead of returning a message. A missing map, or one without
        // barKey, raises ProgressBarException.
        Assert.notNull(cacheMap, () -> {
            throw new ProgressBarException(L_P_S, format("{}进度条未在执行中", barKey));
        });
        BarBO cacheBarVo = BeanUtil.toBean(cacheMap, BarBO.class);
        Assert.notNull(cacheBarVo.getBarKey(), () -> {
            throw new ProgressBarException(L_P_S, format("{}进度条未在执行中", barKey));
        });
        return cacheBarVo;
    }

    /**
     * 清理barKey
     *
     * @param barKey 待清理的barKey
     */
    protected void removeBarVo(String barKey) {
        getCacheService().deleteObject(barKey);
    }

    /**
     * 异步执行业务
     *
     * @param barItems 待执行子项
     * @param barKey   bar键
     * @param barId    bar业务唯一id
     * @param barType  bar业务类型
     * @param param    额外传递参数
     */
    private void submitAsync(List<Supplier<R>> barItems, String barKey, String barId, BarType barType, P param) {
        final ThreadPoolTaskExecutor asyncExecutor = getAsyncExecutor();
        // The coordinating task only submits the items. The end runs once they are all done, on the
        // thread that completes the last one, so no pool thread waits for items queued behind it.
        asyncExecutor.execute(() -> {
            final List<CompletableFuture<R>> futures = new ArrayList<>(barItems.size());
            //子项在多个线程中并发完成,结果列表需线程安全
            final List<R> resultData = Collections.synchronizedList(new ArrayList<>(barItems.size()));
            barItems.forEach(i -> {
                // exceptionally returns null, so allOf() never fails because of an item. An
                // exception thrown inside whenComplete is also counted as a failure there.
                CompletableFuture<R> future = CompletableFuture.supplyAsync(i, asyncExecutor)
                        .whenComplete((r, e) -> {
                            // Failed items add null too, so resultData has one entry per item, in
                            // completion order rather than item order.
                            resultData.add(r);
                            //失败的子项由 exceptionally 计数
                            if (e == null) {
                                updateProcessForSuccess(barKey, BarStatus.ING.getCode());
                            }
                        })
                        .exceptionally(e -> {
                            log.error("进度条:{}执行异常:{}", barKey, e.getMessage());
                            updateProcessForFail(barKey, e.getMessage());
                            return null;
                        });
                futures.add(future);
            });
            CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenRun(() -> {
                log.info("进度条:{},总数:{},已完成", barKey, barItems.size());
                try {
                    after(barId, barType, barKey, param, resultData);
                } catch (Exception e) {
                    String msg = format("{}进度条执行后置处理发生异常", barKey);
                    updateProcessForFinalFail(barKey, msg);
                    log.error(msg);
                    // Thrown inside the completion stage, so it never reaches the caller of execute.
                    // The cached FAIL status is the only signal.
                    throw new ProgressBarException(L_P_S, msg);
                }
                // Reached only when after completed without an exception.
                updateProcessForFinalSuccess(barKey, BarConstant.BAR_MSG_FINISHED, BarStatus.SUCCESS.getCode());
            });
        });
    }

    /**
     * 获取缓存服务
     * 由子类实现
     *
     * @return 缓存服务
     */
    protected abstract ICacheService getCacheService();

    /**
     * 获取异步执行器
     * 由子类实现
     *
     * @return 异步线程池
     */
    protected abstract ThreadPoolTaskExecutor getAsyncExecutor();

    /**
     * 子类获取进度条中待执行项
     *
     * @return 待执行任务项
     */
    protected abstract List<Supplier<R>> getBarItems(P param);

    /**
     * 后置钩子
     * 不要去干涉放行条件(barStatus)
     *
     * @param barId      进度条所绑定的业务id
     * @param barType    进度条业务类型枚举
     * @param resultData 异步执行返回值
     */
    protected abstract void after(String barId, BarType barType, String barKey, P param, List<R> resultData);

    /* ************************************** 工具方法 ************************************** */
}
