package top.syrilia.io.treasure.base.util.async;

import cn.hutool.core.collection.CollUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.base.util.str.StringPlusUtils;

/**
 * Submit methods never throw on a null task or executor. They log the problem and return an empty
 * Optional or an empty list. Task failures are logged and the future completes with null.
 */
public final class AsyncTaskUtils {


    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(AsyncTaskUtils.class);

    /**
     * <p> 提交单个任务给指定的执行器,线程池
     *
     * @param task            任务内容
     * @param executorService 执行器实例
     * @param <T>             任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T> Optional<CompletableFuture<T>> submitTask(Supplier<T> task, ExecutorService executorService) {
        if (!check(task) || !check(executorService)) {
            return Optional.empty();
        }
        // exceptionally turns a task failure into a normal completion with null. join therefore
        // returns null instead of throwing, and a failed task cannot be told apart from one that
        // returned null.
        return Optional.ofNullable(CompletableFuture.supplyAsync(task, executorService)
                .exceptionally(ex -> {
                    // ex is a CompletionException that wraps the task's own exception, so the
                    // logged message is the wrapper's message.
                    handleException(ex);
                    return null;
                }));
    }

    /**
     * <p> 提交单个任务给指定的执行器,线程池
     *
     * @param task            任务内容
     * @param param           执行事务的参数
     * @param executorService 执行器实例
     * @param <T>             执行任务的参数
     * @param <R>             任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T, R> Optional<CompletableFuture<R>> submitTask(Function<T, R> task, T param, ExecutorService executorService) {
        if (!check(task) || !check(executorService)) {
            return Optional.empty();
        }
        return Optional.ofNullable(CompletableFuture.supplyAsync(() -> task.apply(param), executorService)
                .exceptionally(ex -> {
                    handleException(ex);
                    return null;
                }));
    }

    /**
     * <p> 提交一组任务给指定的执行器,线程池
     *
     * @param tasks           任务内容
     * @param executorService 执行器实例
     * @param <T>             任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T> List<Optional<CompletableFuture<T>>> submitTask(List<Supplier<T>> tasks, ExecutorService executorService) {
        if (!check(tasks) || !check(executorService)) {
            return Collections.emptyList();
        }
        // A null element gives an empty Optional in its place, so the result has one entry per
        // input, in input order.
        return tasks.stream().map(t -> submitTask(t, executorService)).collect(Collectors.toList());
    }

    /**
     * <p> 提交一组任务给指定的执行器,线程池
     *
     * @param tasks           任务内容
     * @param executorService 执行器实例
     * @param <T>             任务执行参数类型
     * @param <R>             任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T, R> List<Optional<CompletableFuture<R>>> submitTask(Map<Function<T, R>, T> tasks, ExecutorService executorService) {
        // A Map is not a Collection, so this calls check(Object). An empty map passes the check,
        // and the loop then returns an empty list.
        if (!check(tasks) || !check(executorService)) {
            return Collections.emptyList();
        }
        List<Optional<CompletableFuture<R>>> re = new ArrayList<>(8);
        // Results follow the map's iteration order, and equal function keys have already collapsed
        // into one entry.
        for (Map.Entry<Function<T, R>, T> entry : tasks.entrySet()) {
            re.add(submitTask(entry.getKey(), entry.getValue(), executorService));
        }
        return re;
    }


    /**
     * <p> 提交单个任务到默认的执行器
     *
     * @param task 任务内容
     * @param <T>  任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T> Optional<CompletableFuture<T>> submitTask(Supplier<T> task) {
        if (!check(task)) {
            return Optional.empty();
        }
        // With no executor given, supplyAsync runs the task on ForkJoinPool.commonPool().
        return Optional.ofNullable(CompletableFuture.supplyAsync(task)
                .exceptionally(ex -> {
                    handleException(ex);
                    return null;
                }));
    }

    /**
     * <p> 提交单个任务到默认的执行器
     *
     * @param task  任务内容
     * @param param 执行事务的参数
     * @param <T>   执行任务的参数
     * @param <R>   任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T, R> Optional<CompletableFuture<R>> submitTask(Function<T, R> task, T param) {
        if (!check(task)) {
            return Optional.empty();
        }
        return Optional.ofNullable(CompletableFuture.supplyAsync(() -> task.apply(param))
                .exceptionally(ex -> {
                    handleException(ex);
                    return null;
                }));
    }


    /**
     * <p> 提交一组任务到默认的执行器
     *
     * @param tasks 任务内容
     * @param <T>   任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T> List<Optional<CompletableFuture<T>>> submitTask(List<Supplier<T>> tasks) {
        if (!check(tasks)) {
            return Collections.emptyList();
        }
        // The method reference resolves to the single-Supplier overload, so each task runs on the
        // common pool.
        return tasks.stream().map(AsyncTaskUtils::submitTask).collect(Collectors.toList());
    }

    /**
     * <p> 提交一组任务到默认的执行器
     *
     * @param tasks 任务内容
     * @param <T>   任务执行参数类型
     * @param <R>   返回参数类型
     * @return Optional CompletableFuture
     */
    public static <T, R> List<Optional<CompletableFuture<R>>> submitTask(Map<Function<T, R>, T> tasks) {
        if (!check(tasks)) {
            return Collections.emptyList();
        }
        List<Optional<CompletableFuture<R>>> re = new ArrayList<>(8);
        for (Map.Entry<Function<T, R>, T> entry : tasks.entrySet()) {
            re.add(submitTask(entry.getKey(), entry.getValue()));
        }
        return re;
    }


    /**
     * <p> 提交单个任务到指定的执行器,借助bean工厂查找
     *
     * @param task             任务内容
     * @param executorBeanName 执行器实例bean名称
     * @param <T>              任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T> Optional<CompletableFuture<T>> submitTask(Supplier<T> task, String executorBeanName) {
        Optional<ExecutorService> esOp = checkAndGet(task, executorBeanName);
        if (!esOp.isPresent()) {
            return Optional.empty();
        }
        ExecutorService executorService = esOp.get();
        return submitTask(task, executorService);
    }

    /**
     * <p> 提交单个任务到指定的执行器,借助bean工厂查找
     *
     * @param task             任务内容
     * @param param            执行事务的参数
     * @param executorBeanName 执行器bean 名称
     * @param <T>              执行任务的参数
     * @param <R>              任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T, R> Optional<CompletableFuture<R>> submitTask(Function<T, R> task, T param, String executorBeanName) {
        Optional<ExecutorService> esOp = checkAndGet(task, executorBeanName);
        if (!esOp.isPresent()) {
            return Optional.empty();
        }
        ExecutorService executorService = esOp.get();
        return submitTask(task, param, executorService);
    }


    /**
     * <p> 提交一组任务到指定的执行器,借助bean工厂查找
     *
     * @param tasks            任务内容
     * @param executorBeanName 执行器实例bean名称
     * @param <T>              任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T> List<Optional<CompletableFuture<T>>> submitTask(List<Supplier<T>> tasks, String executorBeanName) {
        if (!check(tasks)) {
            return Collections.emptyList();
        }
        // Each task looks up the executor bean separately, and each one passes the blank-name
        // check separately.
        return tasks.stream().map(t -> submitTask(t, executorBeanName)).collect(Collectors.toList());
    }


    /**
     * <p> 提交一组任务到指定的执行器,借助bean工厂查找
     *
     * @param tasks            任务内容
     * @param executorBeanName 执行器实例bean名称
     * @param <T>              任务执行参数类型
     * @param <R>              任务返回值类型
     * @return Optional CompletableFuture
     */
    public static <T, R> List<Optional<CompletableFuture<R>>> submitTask(Map<Function<T, R>, T> tasks, String executorBeanName) {
        if (!check(tasks)) {
            return Collections.emptyList();
        }
        // This path does not check for a blank name. It returns an empty list only when the lookup
        // yields null.
        ExecutorService executorService = SpringUtils.getBean(executorBeanName, ExecutorService.class);
        if (Objects.isNull(executorService)) {
            return Collections.emptyList();
        }
        return submitTask(tasks, executorService);
    }

    /**
     * <p> 提交收集一组结果
     *
     * @param futures 多个异步任务
     * @param <T>     返回类型
     * @return 合并后的结果集
     */
    public static <T> List<T> collectResults(List<CompletableFuture<T>> futures) {
        // 等待所有异步任务完成
        CompletableFuture<Void> allOfFuture = CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
        // allOf waits for every future, so the joins inside handle do not block. A failed or
        // cancelled future leaves null at its position, keeping list order. handle runs even when
        // allOf itself completes exceptionally. An empty list completes at once and gives an empty
        // result.
        return allOfFuture.handle((v, ex) -> futures.stream()
                .map(future -> {
                    try {
                        return future.join();
                    } catch (CompletionException e) {
                        // 处理异常
                        handleException(e.getCause());
                        return null;
                    } catch (CancellationException e) {
                        handleException(e);
                        return null;
                    }
                })
                .collect(Collectors.toList())).join();
    }

    /**
     * <p>
     * <p>
     * <p>
     *
     * @param futuresOps 任务集合
     * @param <T>        返回类型
     * @return 结果集合
     */
    public static <T> List<T> collectOpResults(List<Optional<CompletableFuture<T>>> futuresOps) {
        if (CollUtil.isEmpty(futuresOps)) {
            return Collections.emptyList();
        }


        // Empty Optionals are dropped, so result positions no longer line up with the submitted
        // tasks when some submissions were rejected.
        List<CompletableFuture<T>> futures = futuresOps.stream().filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
        return AsyncTaskUtils.collectResults(futures);
    }


    /**
     * <p> 合并多组结果
     *
     * @param results 多组结果
     * @param <T>     返回类型
     * @return 合并后的结果集
     */
    public static <T> List<T> mergeResults(List<List<T>> results) {
        if (CollUtil.isEmpty(results)) {
            return Collections.emptyList();
        }

        List<T> allRe = new ArrayList<>(8);
        // Null inner lists are skipped. Elements keep their order, and duplicates are kept.
        results.stream().filter(Objects::nonNull).forEach(allRe::addAll);
        return allRe;
    }


    /**
     * <p>
     * <p>
     * <p>
     *
     * @param futureOp 任务实例
     * @param <T>      返回类型
     * @return 任务结果
     */
    public static <T> T collectOpResult(Optional<CompletableFuture<T>> futureOp) {
        if (!futureOp.isPresent()) {
            return null;
        }
        return collectResult(futureOp.get());
    }

    /**
     * <p>
     * <p>
     * <p>
     *
     * @param future 任务实例
     * @param <T>    返回类型
     * @return 任务结果
     */
    public static <T> T collectResult(CompletableFuture<T> future) {
        if (Objects.isNull(future)) {
            return null;
        }
        // Blocks until the future completes. For futures from submitTask, a failure yields null.
        // Other futures may throw CompletionException or CancellationException.
        return future.join();
    }

    /* --------------------------------------------- private--------------------------------------------------------- */

    private static Optional<ExecutorService> checkAndGet(Object task, String executorBeanName) {
        boolean exeFlag = StringPlusUtils.isNotBlank(executorBeanName);

        if (!exeFlag) {
            log.info("[async]异步任务组件,参数未通过校验,提交任务取消,[executorBeanName]执行器对象名称不能为空");
            return Optional.empty();
        }
        if (!AsyncTaskUtils.check(task)) {
            return Optional.empty();
        }
        ExecutorService executorService = SpringUtils.getBean(executorBeanName, ExecutorService.class);
        if (!AsyncTaskUtils.check(executorService)) {
            return Optional.empty();
        }
        return Optional.of(executorService);
    }

    /**
     * Returns a boxed Boolean, which callers unbox through '!'.
     */
    private static Boolean check(Object task) {
        boolean flag = Objects.nonNull(task);
        if (!flag) {
            log.info("[async]异步任务组件,参数未通过校验,提交任务取消,[task]任务不能为空");
        }
        return flag;
    }

    private static Boolean check(Collection task) {
        boolean flag = CollUtil.isNotEmpty(task);
        if (!flag) {
            log.info("[async]异步任务组件,参数未通过校验,提交任务取消,[task]任务不能为空");
        }
        return flag;
    }

    private static <T> Boolean check(ExecutorService executorService) {
        boolean flag = Objects.nonNull(executorService);
        if (!flag) {
            log.info("[async]异步任务组件,参数未通过校验,提交任务取消,[executorService]执行器不能为空");
        }
        return flag;
    }


    /**
     * <p> 取消任务
     *
     * @param future 任务对象
     * @param <T>    任务返回类型
     */
    public static <T> void cancelTask(CompletableFuture<T> future) {
        log.info("[async]异步任务组件,任务已取消");
        // For CompletableFuture, the interrupt flag has no effect. A running task keeps running,
        // and the future completes with CancellationException.
        future.cancel(true);
    }

    /**
     * <p> 异步任务的异常处理
     *
     * @param ex 异常
     */
    private static void handleException(Throwable ex) {
        log.error("[async]异步任务组件,执行发生错误,消息:{}", ex.getMessage(), ex);
        // The error is reported twice: once through the logger and once to standard error.
        ex.printStackTrace();
    }


    /* ----------------------------------------- private--------------------------------------------------------- */
    private AsyncTaskUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
