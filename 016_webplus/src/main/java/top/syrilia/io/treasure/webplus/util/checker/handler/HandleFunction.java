/*
 * Functional interface that tests a value against its Condition and returns a boolean. Because it
 * extends Serializable, lambdas assigned to it can be serialized.
 */
package top.syrilia.io.treasure.webplus.util.checker.handler;

import java.io.Serializable;

import top.syrilia.io.treasure.webplus.util.checker.Condition;

/**
 * @PackageName:top.syrilia.io.treasure.webplus.util.checker.handler
 * @ClassName: HandleFunction
 */
@FunctionalInterface
public interface HandleFunction extends Serializable {

    boolean apply(Object val, Condition<?> c);
}
