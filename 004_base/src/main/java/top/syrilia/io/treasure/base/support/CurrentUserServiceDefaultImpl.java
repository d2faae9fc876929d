/*
 * Fallback current-user service used when the application defines none. Each user getter logs a
 * warning and returns a placeholder: anonymous for the name, null for the id and the user.
 */
package top.syrilia.io.treasure.base.support;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h1>当前用户服务默认实现</h1>
 */
public class CurrentUserServiceDefaultImpl implements ICurrentUserService{

    private static final Logger log = LoggerFactory.getLogger(CurrentUserServiceDefaultImpl.class);

    @Override
    public String getUserName() {
        log.warn("{},{},[getUserName()]获取当前用户名默认实现生效,默认返回匿名用户[anonymous]", "[base]基础场景启动器", "[ICurrentUserService]当前用户实现");
        return "anonymous";
    }

    @Override
    public <T> T getUserId() {
        log.warn("{},{},[getUserId()]获取当前UserId默认实现生效,默认返回[null]", "[base]基础场景启动器", "[ICurrentUserService]当前用户实现");
        return null;
    }

    @Override
    public <T> T getCurrentUser() {
        log.warn("{},{},[getCurrentUser()]获取当前用户默认实现生效,默认返回[null]", "[base]基础场景启动器", "[ICurrentUserService]当前用户实现");
        return null;
    }

    @Override
    public ScopeContainer getCurrentScope() {
        log.info("{},{},获取当前用户范围信息执行", "[base]基础场景启动器", "[ICurrentUserService]当前用户实现");
        // Returns a new empty container rather than null, so callers can read scopes without a
        // null check.
        return new ScopeContainer<>();
    }
}
