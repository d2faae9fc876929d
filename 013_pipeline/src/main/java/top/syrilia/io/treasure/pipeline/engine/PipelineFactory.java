/*
 * Turns a context class name into its ordered list of pipeline beans. It uses the route map of
 * bean-name lists given at construction and a map of Pipeline beans by bean name, fetched from
 * Spring on first lookup and then cached.
 */
package top.syrilia.io.treasure.pipeline.engine;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.extra.spring.SpringUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.base.util.str.StringPlusUtils;
import top.syrilia.io.treasure.pipeline.constant.PipeConstant;
import top.syrilia.io.treasure.pipeline.core.Pipeline;
import top.syrilia.io.treasure.pipeline.exception.PipeLineException;

/**
 * 管道工厂
 *
 */
@Component
public class PipelineFactory {

	private static final Logger log = LoggerFactory.getLogger(PipelineFactory.class);

	private Map<String, Pipeline> pipelines;

	private final Map<String, List<String>> routes;

	public PipelineFactory(Map<String, List<String>> routes) {
		this.routes = routes;
	}

	/**
	 * 获取管道
	 */
	public List<Pipeline> getPipelines(String contextClassName) {
		if (CollUtil.isEmpty(routes)) {
			throw new PipeLineException(PipeConstant.MSG_NO_R);
		}
		// The route key is the simple class name after StringPlusUtils.uncapitalize. A missing or
		// empty route throws the same no-route exception as an empty route map.
		List<String> pipelineNames = routes.get(StringPlusUtils.uncapitalize(contextClassName));
		if (CollUtil.isEmpty(pipelineNames)) {
			throw new PipeLineException(PipeConstant.MSG_NO_R);
		}
		if (CollUtil.isEmpty(pipelines)) {
			pipelines = SpringUtil.getBeansOfType(Pipeline.class);
		}
		// Keeps the route's order. A name with no matching Pipeline bean becomes a null entry.
		return pipelineNames.stream().map(pipelines::get).collect(Collectors.toList());
	}
}
