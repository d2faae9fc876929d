/*
 * Passes a scope container to the next reader on the same thread, and TransmittableThreadLocal
 * also carries it into pooled tasks wrapped by that library; set stores it and get consumes it.
 */
package top.syrilia.io.treasure.mybatisplus.core.scope;

import com.alibaba.ttl.TransmittableThreadLocal;

import top.syrilia.io.treasure.base.support.ScopeContainer;

/**
 * <p>
 *  数据权限作用域持有者
 *  用于适配并在调用当前线程中使用
 * </p>
 */
public final class ScopeHolder {

    private static final TransmittableThreadLocal<ScopeContainer> SCOPE = new TransmittableThreadLocal<>();

    public static ScopeContainer get() {
        ScopeContainer scopeContainer = SCOPE.get();
        // Clearing on read means a second get returns null until set runs again.
        SCOPE.remove();
        return scopeContainer;
    }

    public static void set(ScopeContainer scopeContainer) {
        SCOPE.set(scopeContainer);
    }

    private ScopeHolder() {
    }
}
