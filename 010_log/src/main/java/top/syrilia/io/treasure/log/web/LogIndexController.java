/*
 * Serves two GET test endpoints under common/logs that each return the required name parameter
 * through the inherited success() wrapper; they differ only in carrying MeLog or
 * OperateLogAnnotation.
 */
package top.syrilia.io.treasure.log.web;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.log.method.anotations.MeLog;
import top.syrilia.io.treasure.log.opertate.annotation.OperateLogAnnotation;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

/**
 * Test endpoints for method logging and operation logging.
 **/
@RestController
@RequestMapping("common/logs")
@Validated
public class LogIndexController implements BaseViewController {

	private static final Logger log = LoggerFactory.getLogger(LogIndexController.class);

	/**
	 * name is required, so Spring rejects a request without it before the method runs.
	 */
	@GetMapping("/test/methods")
	@MeLog("测试方法日志")
	public ResultVO<String> testMeLog(@RequestParam String name){
		return success(name);
	}

	/**
	 * Same echo as testMeLog; only the path and the annotation, which carries a module and a
	 * description, differ.
	 */
	@GetMapping("/test/ops")
	@OperateLogAnnotation(module = "[log]日志场景启动器", desc = "测试操作日志")
	public ResultVO<String> testOperateLog(@RequestParam String name){
		return success(name);
	}
}
