/*
 * Gives static access to the current user through a service looked up once, when the class loads.
 * If that lookup yields null, the getters return an empty string or null instead of failing.
 */
package top.syrilia.io.treasure.base.support;

import java.util.Objects;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;

public class CurrentUserHelper {

    /**
     * Resolved only at class initialisation, so a bean registered after this class loads is never
     * seen.
     */
    private static final ICurrentUserService currentUserService = SpringUtils.safeGetBean(ICurrentUserService.class);

    public static String getUserName() {
        if (Objects.isNull(currentUserService)) {
            return "";
        }
        return currentUserService.getUserName();
    }

    public static <T> T getUserId() {
        if (Objects.isNull(currentUserService)) {
            return null;
        }
        return currentUserService.getUserId();
    }

    public static <T> T getCurrentUser() {
        if (Objects.isNull(currentUserService)) {
            return null;
        }
        return currentUserService.getCurrentUser();
    }

    public static ScopeContainer getCurrentScope() {
        if (Objects.isNull(currentUserService)) {
            return null;
        }
        return currentUserService.getCurrentScope();
    }
}
