/*
 * Keeps the current tenant id per thread; InheritableThreadLocal copies it into threads created
 * while it is set, and clear must run at the end of the request.
 */
package top.syrilia.io.treasure.mybatisplus.core.tenant;

/**
 * <p>
 * 租户ID容器
 * </p>
 */
public class TenantIdContext {

    public final static ThreadLocal<Long> CURRENT_TENANT_ID = new InheritableThreadLocal<>();

    public static Long get() {
        return CURRENT_TENANT_ID.get();
    }

    public static void set(Long tenantId) {
        CURRENT_TENANT_ID.set(tenantId);
    }

    public static void clear() {
        CURRENT_TENANT_ID.remove();
    }

    private TenantIdContext() {
    }
}
