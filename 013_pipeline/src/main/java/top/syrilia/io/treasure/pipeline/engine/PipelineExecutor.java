/*
 * Runs the pipelines routed to a context's class in order, either inline or on a thread pool.
 * execute asks PipelineFactory for the ordered list. It runs each synchronous pipeline through
 * sync, which wraps handle with the before and after hooks named by a PipeFilter or PipeFilters
 * annotation, and hands each asynchronous one to async. The filter-bean map and the pool are
 * fetched from Spring on first need and kept in fields shared by all later calls. A synchronous
 * pipeline that returns false stops the rest of the chain.
 */
package top.syrilia.io.treasure.pipeline.engine;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;
import cn.hutool.json.JSONUtil;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

import top.syrilia.io.treasure.async.core.VisibleThreadPoolTaskExecutor;
import top.syrilia.io.treasure.pipeline.annotation.PipeFilter;
import top.syrilia.io.treasure.pipeline.annotation.PipeFilters;
import top.syrilia.io.treasure.pipeline.autoconfigure.PipelineProperties;
import top.syrilia.io.treasure.pipeline.constant.PipeConstant;
import top.syrilia.io.treasure.pipeline.context.PipelineContext;
import top.syrilia.io.treasure.pipeline.core.Pipeline;
import top.syrilia.io.treasure.pipeline.core.PipelineFilter;
import top.syrilia.io.treasure.pipeline.enums.PipelineFilterExePoint;
import top.syrilia.io.treasure.pipeline.exception.PipeLineException;

/**
 * 管道流执行器
 *
 */
@Component
public class PipelineExecutor {

	private static final Logger log = LoggerFactory.getLogger(PipelineExecutor.class);

	@Resource
	private PipelineFactory pipelineFactory;

	/**
	 * Filter beans keyed by Spring bean name, which is what PipeFilter.beanName must match. It is
	 * filled lazily by execute, so sync relies on execute having run first.
	 */
	private Map<String, PipelineFilter> pipelineFilters;

	@Resource
	private PipelineProperties pipelineProperties;

	/**
	 * 异步管道线程池, bean name from executorBeanName, fetched on first use
	 */
	private VisibleThreadPoolTaskExecutor pipelinePoolExecutor;

	/**
	 * Returns the result of the last synchronous pipeline that ran, or true if none was
	 * synchronous. Example: with routes A (sync, returns true), B (async), C (sync, returns false)
	 * and D, A runs, B is submitted, C returns false and the loop breaks, so D never runs and the
	 * result is false.
	 */
	public boolean execute(PipelineContext context){
		Objects.requireNonNull(context, "上下文数据不能为空");

		String contextClassName = context.getClass().getSimpleName();
		List<Pipeline> pipelines = pipelineFactory.getPipelines(contextClassName);
		if (CollectionUtils.isEmpty(pipelines)) {
			throw new PipeLineException(StrUtil.format("不存在{}的管道,请检查您的配置", context));
		}

		// An empty map counts as not loaded, so while no filter beans exist it is fetched again on
		// every call.
		if (CollUtil.isEmpty(pipelineFilters)) {
			pipelineFilters = SpringUtil.getBeansOfType(PipelineFilter.class);
		}

		log.info("{},{},{}管道开始执行：context={}", PipeConstant.P_L_P_S, PipeConstant.P_L_P_PE, contextClassName, JSONUtil.toJsonPrettyStr(context));

		boolean isContinue = true;
		for (Pipeline<? super PipelineContext> pipeline : pipelines) {
			try {
				// An async pipeline leaves isContinue unchanged, so it can never stop the chain.
				if (pipeline.isASync(context)) {
					async(context, pipeline);
				} else {
					isContinue = sync(context, pipeline);
				}
			} catch (Throwable ex) {
				//管道执行异常
				log.error("{},{},{} 处理异常，handler={}", PipeConstant.P_L_P_S, PipeConstant.P_L_P_PE, contextClassName, pipeline.getClass().getSimpleName(), ex);
				// After logging, the error leaves execute and no later pipeline runs, while async
				// pipelines already submitted keep running.
				throw ex;
			}

			// 同步管道返回false时，终止后续管道
			if (!isContinue) {
				break;
			}
		}
		log.info("{},{},{}管道执行完毕", PipeConstant.P_L_P_S, PipeConstant.P_L_P_PE, contextClassName);
		return isContinue;
	}


	/**
	 * 同步管道执行
	 * @param context
	 * @param pipeline
	 * @return
	 */
	public boolean sync(PipelineContext context, Pipeline<? super PipelineContext> pipeline) {
		//设置管道开始时间
		context.setStartTime(LocalDateTime.now());

		// The start time is set before any before hook and the end time only after the after
		// hooks, so a throwing hook or handle leaves the end time unset. A PipeFilters annotation
		// takes precedence over a single PipeFilter on the same class.
		boolean isContinue;
		Class<?> clazz = pipeline.getClass();
		// 管道过滤器
		if (clazz.isAnnotationPresent(PipeFilters.class)) {
			PipeFilter[] filters = clazz.getAnnotation(PipeFilters.class).filters();
			isContinue = exeFilters(context, pipeline, filters);

		} else if (clazz.isAnnotationPresent(PipeFilter.class)) {
			PipeFilter filter = clazz.getAnnotation(PipeFilter.class);
			isContinue = exeFilter(context, pipeline, filter);

		} else {
			isContinue = pipeline.handle(context);
		}


		//设置管道结束时间
		context.setEndTime(LocalDateTime.now());
		return isContinue;
	}

	/**
	 *  执行单个过滤器
	 */
	private boolean exeFilter(PipelineContext context, Pipeline<? super PipelineContext> pipeline, PipeFilter filter) {
		if (Objects.isNull(filter) || Objects.isNull(context) || Objects.isNull(pipeline)) {
			throw new PipeLineException();
		}
		String beanName = filter.beanName();
		// Without a usable filter bean the pipeline still runs, only unfiltered.
		if (StrUtil.isBlank(beanName)) {
			return pipeline.handle(context);
		}
		PipelineFilter pipelineFilter = pipelineFilters.get(beanName);
		if (Objects.isNull(pipelineFilter)) {
			return pipeline.handle(context);
		}

		// Exe points are compared by their string codes. ALL runs both hooks, and the after hook
		// runs only when handle returns normally.
		if (PipelineFilterExePoint.BEFORE.eq(filter.exePoint().getCode()) || PipelineFilterExePoint.ALL.eq(filter.exePoint().getCode())) {
			pipelineFilter.before(context);
		}
		boolean handleFlag = pipeline.handle(context);

		if (PipelineFilterExePoint.AFTER.eq(filter.exePoint().getCode()) || PipelineFilterExePoint.ALL.eq(filter.exePoint().getCode())) {
			pipelineFilter.after(context);
		}
		return handleFlag;
	}

	/**
	 * 执行多个管道过滤器
	 * 先前置执行，然后管道基础逻辑，最后后置执行
	 */
	private boolean exeFilters(PipelineContext context, Pipeline<? super PipelineContext> pipeline, PipeFilter[] filters) {
		// An empty filter array leaves both lists below empty, so handle alone runs.
		if (Objects.isNull(filters) || Objects.isNull(context) || Objects.isNull(pipeline)) {
			return true;
		}
		//后置过滤器
		List<PipeFilter> afterFilters = Arrays.stream(filters)
				.filter(filter -> StrUtil.isNotBlank(filter.beanName()))
				.filter(filter -> pipelineFilters.containsKey(filter.beanName())) //beanName确保存在
				.filter(f -> !f.exePoint().eq(PipelineFilterExePoint.BEFORE.getCode()))
				.collect(Collectors.toList());

		//前置过滤器
		List<PipeFilter> beforeFilters = Arrays.stream(filters)
				.filter(filter -> StrUtil.isNotBlank(filter.beanName()))
				.filter(filter -> pipelineFilters.containsKey(filter.beanName())) //beanName确保存在
				.filter(f -> !f.exePoint().eq(PipelineFilterExePoint.AFTER.getCode()))
				.collect(Collectors.toList());
		// Filters with a blank bean name or one absent from pipelineFilters are dropped. ALL lands
		// in both lists, BEFORE only in this one and AFTER only in afterFilters, each kept in
		// annotation order. Example: [X ALL, Y BEFORE, Z AFTER] runs X.before, Y.before, handle,
		// X.after, Z.after.
		beforeFilters.forEach(filter -> {
			pipelineFilters.get(filter.beanName()).before(context);
		});

		boolean handleFlag = pipeline.handle(context);

		afterFilters.forEach(filter -> {
			pipelineFilters.get(filter.beanName()).after(context);
		});

		return handleFlag;
	}

	/**
	 * 异步管道执行，交给异步线程池处理
	 */
	public void async(PipelineContext context, Pipeline pipeline) {
		// The pool works on its own copy, so cleaning and handling it there never touches the
		// context that the caller and later sync pipelines go on using.
		PipelineContext asyncContext = ObjectUtil.cloneByStream(context);
		// cloneByStream copies through Java serialization, so the context must be Serializable.
		// The executor bean is looked up by the name from PipelineProperties on first async use
		// and reused afterwards.
		if (Objects.isNull(pipelinePoolExecutor)) {
			pipelinePoolExecutor = SpringUtil.getBean(pipelineProperties.getExecutorBeanName(), VisibleThreadPoolTaskExecutor.class);
		}
		pipelinePoolExecutor.execute(() -> {
			asyncContext.clean();
			asyncContext.setStartTime(LocalDateTime.now());
			// handle's result reaches only the callback, and execute never sees it. A null from
			// getCallback skips the callback, and an exception from handle or the callback is not
			// caught here, so it ends the task on the pool thread.
			boolean success = pipeline.handle(asyncContext);
			BiConsumer<PipelineContext, Boolean> callback = pipeline.getCallback(asyncContext, success);
			if (Objects.nonNull(callback)) {
				callback.accept(asyncContext, success);
			}
			asyncContext.setEndTime(LocalDateTime.now());
		});
	}
}
