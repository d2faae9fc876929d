package top.syrilia.io.treasure.base.support;

/**
 * <h1>当前登录用户服务</h1>
 * <p>
 * 提供当前用户信息以及数据范围信息
 *
 */
public interface ICurrentUserService {

    /**
     * <h2>获取用户名</h2>
     *
     * @return 获取用户名
     */
    String getUserName();

    /**
     * <h2>获取用户id</h2>
     *
     * @return 获取用户id
     */
    <T> T getUserId();

    /**
     * <h2>获取当前用户</h2>
     *
     * @return 获取用户对象
     */
    <T> T getCurrentUser();

    /**
     * <h2>获取当前用户数据范围</h2>
     *
     * @return 获取用户数据权限范围
     */
    ScopeContainer getCurrentScope();
}
