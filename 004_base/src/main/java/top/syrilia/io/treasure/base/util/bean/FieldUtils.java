/*
 * Finds the reflective Field behind a getter method reference by reading the SerializedLambda that
 * Java generates for serializable lambdas. getField calls the lambda's writeReplace method to get
 * that SerializedLambda. getFieldName turns the is/get method name into a property name, and the
 * field is then looked up on the implementing class. Every failure is logged and returns null
 * instead of throwing.
 */
package top.syrilia.io.treasure.base.util.bean;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.base.core.func.SFunction;

/**
 * Field工具类
 *
 */
public class FieldUtils {
    private static final Logger log = LoggerFactory.getLogger(FieldUtils.class);

    public static final String IS = "is";

    public static final String GET = "get";

    /**
     * 从Bean字段的get获取Field
     *
     * @param fn get方法，使用带类型接口进行强转
     * @param <T> 泛型类
     * @return field
     */
    public static <T> Field getField(SFunction<T, ?> fn) {
        // 1 从function中取出序列化方法
        String msg = "bean属性获取工具类发生异常:{}";
        Method writeReplaceMethod;
        try {
            // Only serializable lambdas carry a generated writeReplace method, so any other
            // implementation of the interface lands in this catch and yields null.
            writeReplaceMethod = fn.getClass().getDeclaredMethod("writeReplace");
        } catch (NoSuchMethodException e) {
            log.error(msg, e.getMessage());
            return null;
        }

        // 2 从序列化方法取出序列化的lambda信息
        boolean isAccessible = writeReplaceMethod.isAccessible();
        // writeReplace is private on the generated lambda class, so access is opened before
        // invoking it and the earlier flag is put back afterwards.
        writeReplaceMethod.setAccessible(true);
        SerializedLambda serializedLambda;
        try {
            serializedLambda = (SerializedLambda) writeReplaceMethod.invoke(fn);
        } catch (IllegalAccessException | InvocationTargetException e) {
            log.error(msg, e.getMessage());
            return null;
        }
        writeReplaceMethod.setAccessible(isAccessible);

        // 3 函数名 -> 属性名
        String fieldName = getFieldName(serializedLambda);
        // A name without an is or get prefix has already been logged inside getFieldName.
        if (fieldName == null) {
            return null;
        }

        try {
            // 4 ImplClass 实现类
            String implClass = serializedLambda.getImplClass();
            // getImplClass uses slash-separated internal names such as com/a/User, so slashes
            // become dots before Class.forName.
            Class clazz = Class.forName(implClass.replace("/", "."));
            // getDeclaredField does not search superclasses, so the field must be declared in the
            // very class named by getImplClass.
            return clazz.getDeclaredField(fieldName);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            log.error(msg, e.getMessage());
            return null;
        }
    }

    /**
     * 根据get方法获取属性名称
     *
     * @param serializedLambda 序列化方法
     * @return string
     */
    private static String getFieldName(SerializedLambda serializedLambda) {
        String implMethodName = serializedLambda.getImplMethodName();
        // 根据java bean规范
        if (!(implMethodName.startsWith(IS) || implMethodName.startsWith(GET))) {
            log.error("bean属性获取工具类执行发生异常,get方法名称{}, 不符合java bean规", implMethodName);
            return null;
        }
        // The is prefix is checked first and strips 2 characters; otherwise the get prefix strips
        // 3. For example, isActive becomes Active and getUserName becomes UserName.
        int prefixLen = implMethodName.startsWith(IS) ? 2 : 3;
        // 将方法名称转化为属性名称
        implMethodName = implMethodName.substring(prefixLen);
        // 首字母小写
        String firstChar = implMethodName.substring(0, 1);
        // replaceFirst changes only the first match, which is the leading character, so UserName
        // becomes userName but getURL gives uRL rather than url.
        implMethodName = implMethodName.replaceFirst(firstChar, firstChar.toLowerCase());
        return implMethodName;
    }

    private FieldUtils() {}
}
