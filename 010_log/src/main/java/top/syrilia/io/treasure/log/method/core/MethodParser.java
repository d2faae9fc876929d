/*
 * Turns an AspectJ method signature into a MethodInfo, and can also find the method's source line
 * by reading the declaring class's bytecode with Spring's repackaged ASM. getLineNumber picks the
 * method by name and JVM descriptor, keeps the first line number the visitor reports, and returns
 * -1 when the class file cannot be read or carries no line table.
 */
package top.syrilia.io.treasure.log.method.core;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.asm.ClassReader;
import org.springframework.asm.ClassVisitor;
import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.SpringAsmInfo;
import org.springframework.asm.Type;
import org.springframework.util.ClassUtils;

import top.syrilia.io.treasure.log.method.model.MethodInfo;

/**
 * <h1>方法解析器</h1>
 * <p>由切点签名得到 {@link MethodInfo}; 行号从类文件的 LineNumberTable 读取(方法的第一行), 读不到为 -1</p>
 */
final class MethodParser {

    private MethodParser() {
    }

    /**
     * 解析方法信息, 含源码行号
     */
    static MethodInfo getMethodInfo(MethodSignature signature) {
        // This overload reads and scans the class file again on every call. Callers that want to
        // skip that cost pass their own line number to the other overload.
        return getMethodInfo(getLineNumber(signature.getMethod()), signature);
    }

    /**
     * 解析方法信息, 行号取给定值(如 -2: 不解析行号)
     */
    static MethodInfo getMethodInfo(int lineNumber, MethodSignature signature) {
        MethodInfo methodInfo = new MethodInfo();
        methodInfo.setClassAllName(signature.getDeclaringTypeName());
        methodInfo.setClassName(signature.getDeclaringType().getSimpleName());
        methodInfo.setMethodName(signature.getName());
        methodInfo.setParamNames(signature.getParameterNames());
        methodInfo.setLineNumber(lineNumber);
        return methodInfo;
    }

    private static int getLineNumber(Method method) {
        Class<?> type = method.getDeclaringClass();
        // The name plus the descriptor picks the exact overload: a void method taking (String,
        // int) has the descriptor (Ljava/lang/String;I)V.
        String descriptor = Type.getMethodDescriptor(method);
        // A one-element array lets the anonymous visitor write the result, since a captured local
        // must be effectively final.
        int[] line = {-1};
        try (InputStream in = type.getResourceAsStream(ClassUtils.getClassFileName(type))) {
            new ClassReader(in).accept(new ClassVisitor(SpringAsmInfo.ASM_VERSION) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sign, String[] exceptions) {
                    // Returning null tells ASM to skip the code of every other method.
                    if (!name.equals(method.getName()) || !desc.equals(descriptor)) {
                        return null;
                    }
                    return new MethodVisitor(SpringAsmInfo.ASM_VERSION) {
                        @Override
                        public void visitLineNumber(int number, Label start) {
                            // Only the first number reported is kept, so later lines of the method
                            // body cannot overwrite it.
                            if (line[0] < 0) {
                                line[0] = number;
                            }
                        }
                    };
                }
            }, ClassReader.SKIP_FRAMES);
        } catch (IOException e) {
            // A read failure gives -1, the same value as a class file with no line table.
            return -1;
        }
        return line[0];
    }
}
