/*
 * Wraps matching method calls to log their arguments as JSON before the call, and their result and
 * elapsed milliseconds after it. The pointcut matches any method of a type named exactly three
 * segments below com.syrilia.treasure, the last segment being the class. The original return value
 * is passed back untouched.
 */
package top.syrilia.io.treasure.log.trace;

import cn.hutool.core.convert.Convert;
import cn.hutool.json.JSONUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_S;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_T_L_A;

/**
 * 日志切面类
 *
 * **/
@Aspect
@Component
public class TraceLogAspect {

	private static final Logger log = LoggerFactory.getLogger(TraceLogAspect.class);

	/**
	 * 配置切入点
	 */
	@Pointcut("execution(* com.syrilia.treasure.*.*.*.*(..)) ")
	private void pointCut() {
	}

	/***
	 * 在切点前后织入日志
	 * @param pjp 切点对象
	 */
	@Around("pointCut()")
	public Object around(ProceedingJoinPoint pjp) throws Throwable {
		// 获取请求参数
		Object[] reqArgs = pjp.getArgs();
		// Arguments are serialized before the call, so the logged request shows their state on
		// entry.
		String req = JSONUtil.toJsonStr(reqArgs);

		// 获取切入点所在的方法
		MethodSignature methodSignature = (MethodSignature) pjp.getSignature();
		// 获取根类型名称
		String simpleClassName = methodSignature.getDeclaringType().getSimpleName();
		// 获取全方法名称
		String methodName = methodSignature.getDeclaringType().getName() + "." + methodSignature.getName();
		// The method name already holds the full class name, so bar on
		// com.syrilia.treasure.a.b.Foo logs as Foo.com.syrilia.treasure.a.b.Foo.bar().
		log.info("{},{},{}.{}(),req:{}", L_P_S, L_P_T_L_A, simpleClassName, methodName, req);

		// Timing starts after argument logging; if proceed throws, the exception propagates and no
		// result or cost line is written.
		Long startTime = System.currentTimeMillis();
		// 执行原方法并接受返回值
		Object responseObj = pjp.proceed();

		// The result is turned into a string first; if that text parses as JSON the object is
		// serialized with JSONUtil, otherwise the plain string is logged.
		String resp =  JSONUtil.isJson(Convert.toStr(responseObj)) ? JSONUtil.toJsonStr(responseObj) : Convert.toStr(responseObj);

		// Taken after result conversion, so costTime includes serialization as well as the call;
		// 1000 and 1042 give 42.
		Long endTime = System.currentTimeMillis();

		log.info("{},{},{}.{}(),res:{},costTime:{}", L_P_S, L_P_T_L_A, simpleClassName, methodName, resp, (endTime - startTime));

		return responseObj;
	}

}
