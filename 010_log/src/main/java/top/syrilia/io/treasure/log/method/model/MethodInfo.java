/*
 * Lombok holder carrying one intercepted method's class and method names, parameter names, line
 * number and elapsed time from MethodParser to MeLogHandler.
 */
package top.syrilia.io.treasure.log.method.model;

import lombok.Data;

/**
 * <h1>方法信息</h1>
 * <p>被日志注解标注的方法: 类名、方法名、参数名、源码行号(-2 表示未解析)与耗时</p>
 */
@Data
public class MethodInfo {

    private String classAllName;

    private String className;

    private String methodName;

    private String[] paramNames;

    private int lineNumber;

    private Long takeTime;
}
