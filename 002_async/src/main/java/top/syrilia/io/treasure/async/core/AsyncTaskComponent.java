package top.syrilia.io.treasure.async.core;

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
import org.springframework.core.task.support.ExecutorServiceAdapter;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.base.util.str.StringPlusUtils;

/**
 * 异步组件
 */
public class AsyncTaskComponent {

    private static final Logger log = LoggerFactory.getLogger(AsyncTaskComponent.class);

    /**
     * 异步执行任务
     *
     * @param task            执行任务
     * @param executorService 执行器
     * @param <T>             执行结果
     * @return 执行结果
     */
    public <T> Optional<CompletableFuture<T>> submitTask(Supplier<T> task, ExecutorService executorService) {
        if (!(check(task) && check(executorService))) {
            return Optional.empty();
        }
        // exceptionally never yields null, so the Optional is present whenever both checks pass.
        return Optional.ofNullable(CompletableFuture.supplyAsync(task, executorService)
                .exceptionally(ex -> {
                    handleException(ex);
                    // Returning null turns a failed task into a normally completed future with a
                    // null result, so join() on it never throws for a task failure and callers see
                    // null instead.
                    return null;
                }));
    }

    /**
     * 异步执行任务,并返回执行结果
     *
     * @param task            执行任务的行为
     * @param param           执行任务的参数
     * @param executorService 执行任务的执行器
     * @param <T>             执行任务的参数类型
     * @param <R>             执行任务的返回值类型
     * @return 执行任务的结果
     */
    public <T, R> Optional<CompletableFuture<R>> submitTask(Function<T, R> task, T param, ExecutorService executorService) {
        if (!(check(task) && check(executorService))) {
            return Optional.empty();
        }
        return Optional.ofNullable(CompletableFuture.supplyAsync(() -> task.apply(param), executorService)
                .exceptionally(ex -> {
                    handleException(ex);
                    return null;
                }));
    }

    /**
     * 异步执行任务
     *
     * @param tasks           任务列表
     * @param executorService 执行器
     * @param <T>             执行结果类别
     * @return 任务结果集合
     */
    public <T> List<Optional<CompletableFuture<T>>> submitTask(List<Supplier<T>> tasks, ExecutorService executorService) {
        if (!(check(tasks) && check(executorService))) {
            return Collections.emptyList();
        }
        // A null element in the list becomes an empty Optional at the same position, so the output
        // has the same size as the input.
        return tasks.stream()
                .map(t -> submitTask(t, executorService))
                .collect(Collectors.toList());
    }

    /**
     * 异步执行任务
     *
     * @param tasks           任务列表
     * @param executorService 执行器
     * @param <T>             执行结果类别
     * @return 任务结果集合
     */
    public <T, R> List<Optional<CompletableFuture<R>>> submitTask(Map<Function<T, R>, T> tasks, ExecutorService executorService) {
        // A Map is not a Collection, so this resolves to check(Object) and only rejects null. An
        // empty map passes and yields an empty list from the loop.
        if (!(check(tasks) && check(executorService))) {
            return Collections.emptyList();
        }
        List<Optional<CompletableFuture<R>>> re = new ArrayList<>(8);
        // One task is submitted per distinct function key, in the map's iteration order. A single
        // function cannot be paired with two parameters.
        for (Map.Entry<Function<T, R>, T> entry : tasks.entrySet()) {
            re.add(submitTask(entry.getKey(), entry.getValue(), executorService));
        }
        return re;
    }

    /**
     * 异步执行任务
     *
     * @param task 执行任务
     * @param <T>  执行结果
     * @return 执行结果
     */
    public <T> Optional<CompletableFuture<T>> submitTask(Supplier<T> task) {
        if (!(check(task))) {
            return Optional.empty();
        }
        // Without an executor, supplyAsync uses the default async pool of CompletableFuture.
        return Optional.ofNullable(CompletableFuture.supplyAsync(task)
                .exceptionally(ex -> {
                    handleException(ex);
                    return null;
                }));
    }

    /**
     * 异步执行任务,并返回执行结果
     *
     * @param task  执行任务的行为
     * @param param 执行任务的参数
     * @param <T>   执行任务的参数类型
     * @param <R>   执行任务的返回值类型
     * @return 执行任务的结果
     */
    public <T, R> Optional<CompletableFuture<R>> submitTask(Function<T, R> task, T param) {
        if (!(check(task))) {
            return Optional.empty();
        }
        return Optional.ofNullable(CompletableFuture.supplyAsync(() -> task.apply(param))
                .exceptionally(ex -> {
                    handleException(ex);
                    return null;
                }));
    }

    /**
     * 异步执行任务
     *
     * @param tasks 任务列表
     * @param <T>   执行结果类别
     * @return 任务结果集合
     */
    public <T> List<Optional<CompletableFuture<T>>> submitTask(List<Supplier<T>> tasks) {
        if (!(check(tasks))) {
            return Collections.emptyList();
        }
        return tasks.stream()
                .map(this::submitTask)
                .collect(Collectors.toList());
    }

    /**
     * 异步执行任务
     *
     * @param tasks 任务列表
     * @param <T>   执行结果类别
     * @return 任务结果集合
     */
    public <T, R> List<Optional<CompletableFuture<R>>> submitTask(Map<Function<T, R>, T> tasks) {
        // As with the executor variant, only a null map is rejected here. An empty map gives an
        // empty list.
        if (!(check(tasks))) {
            return Collections.emptyList();
        }
        List<Optional<CompletableFuture<R>>> re = new ArrayList<>(8);
        for (Map.Entry<Function<T, R>, T> entry : tasks.entrySet()) {
            re.add(submitTask(entry.getKey(), entry.getValue()));
        }
        return re;
    }

    /**
     * 异步执行任务
     *
     * @param task             执行任务
     * @param executorBeanName 异步配置策略名称
     * @param <T>              执行结果
     * @return 执行结果
     */
    public <T> Optional<CompletableFuture<T>> submitTask(Supplier<T> task, String executorBeanName) {
        Optional<ExecutorService> esOp = checkAndGet(task, executorBeanName);
        if (!esOp.isPresent()) {
            return Optional.empty();
        }
        ExecutorService executorService = esOp.get();
        return submitTask(task, executorService);
    }

    /**
     * 异步执行任务,并返回执行结果
     *
     * @param task             执行任务的行为
     * @param param            执行任务的参数
     * @param executorBeanName 执行器名称
     * @param <T>              执行任务的参数类型
     * @param <R>              执行任务的返回值类型
     * @return 执行任务的结果
     */
    public <T, R> Optional<CompletableFuture<R>> submitTask(Function<T, R> task, T param, String executorBeanName) {
        Optional<ExecutorService> esOp = checkAndGet(task, executorBeanName);
        if (!esOp.isPresent()) {
            return Optional.empty();
        }
        ExecutorService executorService = esOp.get();
        return submitTask(task, param, executorService);
    }

    /**
     * 异步执行任务
     *
     * @param tasks            任务列表
     * @param executorBeanName 异步配置策略名称
     * @param <T>              执行结果类别
     * @return 任务结果集合
     */
    public <T> List<Optional<CompletableFuture<T>>> submitTask(List<Supplier<T>> tasks, String executorBeanName) {
        if (!check(tasks)) {
            return Collections.emptyList();
        }
        // Each element resolves the bean again through checkAndGet. A blank name or missing bean
        // gives an empty Optional, and a log line, for every task.
        return tasks.stream()
                .map(t -> submitTask(t, executorBeanName))
                .collect(Collectors.toList());
    }

    /**
     * 异步执行任务
     *
     * @param tasks            任务列表
     * @param executorBeanName 异步配置策略名称
     * @param <T>              执行结果类别
     * @return 任务结果集合
     */
    public <T, R> List<Optional<CompletableFuture<R>>> submitTask(Map<Function<T, R>, T> tasks,
                                                                  String executorBeanName) {
        // Unlike the List variant, the executor bean is looked up once for all tasks. A missing
        // bean returns one empty list rather than one empty Optional per task.
        if (!check(tasks)) {
            return Collections.emptyList();
        }
        ExecutorService executorService = getExecutorService(executorBeanName);
        if (Objects.isNull(executorService)) {
            return Collections.emptyList();
        }
        return submitTask(tasks, executorService);
    }

    // 收集多个 CompletableFuture 的结果
    public <T> List<T> collectResults(List<CompletableFuture<T>> futures) {
        // With an empty list, allOf completes at once and the result is an empty list. Otherwise
        // the calling thread blocks until every future is done.
        CompletableFuture<Void> allOfFuture = CompletableFuture.allOf(
                futures.toArray(new CompletableFuture[0]));

        // handle, not thenApply: allOf fails when any future fails, and each slot is still read.
        return allOfFuture.handle((v, ex) ->
                futures.stream()
                        .map(future -> {
                            try {
                                // Failed tasks from submitTask were already mapped to null, so
                                // only futures built elsewhere or cancelled ones reach these
                                // catches, and their cause is logged with a null left in that slot.
                                return future.join();
                            } catch (CompletionException e) {
                                handleException(e.getCause());
                                return null;
                            } catch (CancellationException e) {
                                handleException(e);
                                return null;
                            }
                        })
                        .collect(Collectors.toList())
        ).join();
    }

    // 收集多个 CompletableFuture 的结果
    public <T> List<T> collectOpResults(List<Optional<CompletableFuture<T>>> futuresOps) {
        if (CollUtil.isEmpty(futuresOps)) {
            return Collections.emptyList();
        }
        // Empty Optionals are dropped, so the result list can be shorter than the input and
        // positions no longer line up with the submitted tasks.
        List<CompletableFuture<T>> futures = futuresOps.stream().filter(Optional::isPresent)
                .map(Optional::get).collect(Collectors.toList());
        return collectResults(futures);
    }

    // 收集单个 CompletableFuture 的结果
    public <T> T collectOpResult(Optional<CompletableFuture<T>> futureOp) {
        // An absent Optional, which means a rejected submission, gives null, the same value a
        // failed task gives.
        if (!futureOp.isPresent()) {
            return null;
        }
        return collectResult(futureOp.get());
    }

    // 收集单个 CompletableFuture 的结果
    public <T> T collectResult(CompletableFuture<T> future) {
        if (Objects.isNull(future)) {
            return null;
        }
        // join() blocks until completion. It throws CompletionException only for futures that
        // complete exceptionally, which excludes those created by submitTask.
        return future.join();
    }

    /**
     * 检查执行器是否可用
     *
     * @param task             需要执行的任务
     * @param executorBeanName 配置策略名
     * @return 执行器
     */
    private Optional<ExecutorService> checkAndGet(Object task, String executorBeanName) {
        boolean exeFlag = StringPlusUtils.isNotBlank(executorBeanName);
        // The executor name is checked before the task, so a blank name is reported even when the
        // task is also null.
        if (!exeFlag) {
            log.info("[async]异步任务组件,参数未通过校验,提交任务取消,[executorBeanName]执行器对象名称不能为空");
            return Optional.empty();
        }
        if (!check(task)) {
            return Optional.empty();
        }
        ExecutorService executorService = getExecutorService(executorBeanName);
        if (!check(executorService)) {
            return Optional.empty();
        }
        return Optional.of(executorService);
    }

    /**
     * 按名称获取执行器: 配置的线程池是 ThreadPoolTaskExecutor, 不存在时返回 null
     */
    private ExecutorService getExecutorService(String executorBeanName) {
        ThreadPoolTaskExecutor taskExecutor = SpringUtils.safeGetBean(executorBeanName, ThreadPoolTaskExecutor.class);
        return Objects.isNull(taskExecutor) ? null : new ExecutorServiceAdapter(taskExecutor);
    }

    /**
     * 检查执行任务
     *
     * @param task 需要执行的任务
     * @return 参数是否通过校验
     */
    private Boolean check(Object task) {
        boolean flag = Objects.nonNull(task);
        if (!flag) {
            log.info("[async]异步任务组件,参数未通过校验,提交任务取消,[task]任务不能为空");
        }
        return flag;
    }

    /**
     * 检查执行任务
     *
     * @param task 需要执行的任务
     * @return 参数是否通过校验
     */
    private Boolean check(Collection task) {
        boolean flag = CollUtil.isNotEmpty(task);
        if (!flag) {
            log.info("[async]异步任务组件,参数未通过校验,提交任务取消,[task]任务不能为空");
        }
        return flag;
    }

    /**
     * 检查执行器
     *
     * @param executorService 执行器
     * @return 参数是否通过校验
     */
    private <T> Boolean check(ExecutorService executorService) {
        // This overload is chosen over check(Object) because ExecutorService is the more specific
        // type, which gives the executor-specific log message.
        boolean flag = Objects.nonNull(executorService);
        if (!flag) {
            log.info("[async]异步任务组件,参数未通过校验,提交任务取消,[executorService]执行器不能为空");
        }
        return flag;
    }

    /**
     * 取消任务
     *
     * @param future 需要取消的任务
     * @param <T>    任务的结果
     */
    public <T> void cancelTask(CompletableFuture<T> future) {
        log.info("[async]异步任务组件,任务已取消");
        future.cancel(true);
    }

    private void handleException(Throwable ex) {
        log.error("[async]异步任务组件,执行发生错误,消息:{}", ex.getMessage(), ex);
        ex.printStackTrace();
    }

}
