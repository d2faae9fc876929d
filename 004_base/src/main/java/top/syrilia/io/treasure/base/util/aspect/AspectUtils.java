/*
 * Evaluates a SpEL expression such as "#user.id" against an intercepted method's arguments.
 * getValueByEL reads the parameter names from the join point's method signature and finds the
 * parameter the expression starts with. It then evaluates the expression with only that argument
 * bound as a variable. One parser instance is shared by all calls.
 */
package top.syrilia.io.treasure.base.util.aspect;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * <p> 上下文工具类
 * </p>
 *
 */
public final class AspectUtils {
    private static final String POINT = ".";
    private static final String JIN = "#";
    private static final ExpressionParser EXPRESSIONPARSER = new SpelExpressionParser();

    /**
     * The expression must name a method parameter. If no parameter matches, an
     * IllegalArgumentException names the expression and the parameter names found.
     */
    public static <T> T getValueByEL(ProceedingJoinPoint joinPoint, Class<T> tClazz, String el) {
        String[] names = getFormalParameterNames(joinPoint);
        // Returns -1 from List.indexOf when no formal parameter name equals the extracted root
        // name.
        Integer index = getIndexForKeyParamsInFormalParameterNames(el, names);
        if (index < 0) {
            throw new IllegalArgumentException("表达式[" + el + "]未匹配到方法参数" + Arrays.toString(names));
        }
        Object[] args = getArgs(joinPoint);
        // Names and arguments share positions, so the same index picks the matching argument.
        return getValue(el, names[index], args[index], tClazz);
    }


    public static <T> T getValue(String paramPlaceholder, String paramName, Object arg, Class<T> tClazz) {
        Expression expression = EXPRESSIONPARSER.parseExpression(paramPlaceholder);

        StandardEvaluationContext context = new StandardEvaluationContext();
        // Only the matched argument is registered, so the expression can reach nothing but that
        // one variable.
        context.setVariable(paramName, arg);
        return expression.getValue(context, tClazz);
    }

    public static Object[] getArgs(ProceedingJoinPoint joinPoint) {
        return joinPoint.getArgs();
    }

    public static String[] getFormalParameterNames(ProceedingJoinPoint joinPoint) {
        // The cast requires a method-execution join point, whose signature is a MethodSignature.
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        //方法参数
        Parameter[] parameters = method.getParameters();

        int length = parameters.length;
        String[] formalParameterNames = new String[length];
        for (int i = length - 1; i >= 0; i--) {
            // Names are real only when compiled with parameter names kept; otherwise reflection
            // yields arg0, arg1 and so on.
            formalParameterNames[i] = parameters[i].getName();
        }
        return formalParameterNames;
    }

    public static Integer getIndexForKeyParamsInFormalParameterNames(String coreParamName, String[] formalParameterNames) {
        // Example: "#user.id" first gives "user.id". Because it contains '.', the name is cut from
        // 1 to 5, giving "user". Plain "#user" gives "user".
        String paramName = coreParamName.substring(coreParamName.indexOf(JIN) + 1);
        if (coreParamName.contains(POINT)) {
            int startIndex = coreParamName.indexOf(JIN) + 1;
            int endIndex = coreParamName.indexOf(POINT);
            paramName = coreParamName.substring(startIndex, endIndex);
        }
        return Arrays.asList(formalParameterNames).indexOf(paramName);
    }


    private AspectUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
