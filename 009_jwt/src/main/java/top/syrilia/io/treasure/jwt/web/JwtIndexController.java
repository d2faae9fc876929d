/*
 * Exposes HTTP test endpoints under common/jwt that issue, verify, check and refresh tokens
 * through the injected Jwt component. The two generate endpoints build a claims map with
 * generateClaims, tag it with the APP or WEB token type, and return the token string wrapped by
 * success. The verify, needs and refresh endpoints take no token parameter, so the Jwt component
 * supplies the token itself. The needs endpoint chains verify before needRefresh, so needRefresh
 * always receives the claims that verify produced.
 */
package top.syrilia.io.treasure.jwt.web;

import static top.syrilia.io.treasure.jwt.constant.JwtConstant.ACCOUNT;
import static top.syrilia.io.treasure.jwt.constant.JwtConstant.APP_TOKEN;
import static top.syrilia.io.treasure.jwt.constant.JwtConstant.TOKEN_TYPE;
import static top.syrilia.io.treasure.jwt.constant.JwtConstant.USER_NAME;
import static top.syrilia.io.treasure.jwt.constant.JwtConstant.WEB_TOKEN;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.map.MapUtil;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.jwt.Jwt;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

/**
 * 此处为Jwt组件提供默认API
 * 实际使用时，应当删除该控制器或另寻他法
 * <p>
 * 该controller可作为生成token接口与接口调用的测试工具
 */
@RestController
@RequestMapping("common/jwt")
public class JwtIndexController implements BaseViewController {

    private static final Logger log = LoggerFactory.getLogger(JwtIndexController.class);

    @Resource
    private Jwt jwt;

    /**
     * APP类型的token
     *
     * @param userId  用户id
     * @param account 用户账号，也许是邮箱也许是名字等 不一定非得是用户名
     * @return {@link ResultVO}<{@link String}> 生成的token
     */
    @GetMapping("/test/apps")
    public ResultVO<String> generateAppJwtToken(@RequestParam Long userId, @RequestParam String account) {
        // 构造payload内容
        Map<String, Object> claims = generateClaims(Convert.toStr(userId), account);
        // 标记这个token是给app用的
        claims.put(TOKEN_TYPE, APP_TOKEN);
        // 生成token返回
        return success(jwt.generate(claims));
    }

    /**
     * WEB类型的token
     *
     * @param userId  用户id
     * @param account 用户账号
     * @return {@link ResultVO}<{@link String}> 生成的token
     */
    @GetMapping("/test/webs")
    public ResultVO<String> generateWebJwtToken(@RequestParam Long userId, @RequestParam String account) {
        // 构造payload内容
        Map<String, Object> claims = generateClaims(Convert.toStr(userId), account);
        // 标记这个token是给web用的
        claims.put(TOKEN_TYPE, WEB_TOKEN);
        // 生成token返回
        return success(jwt.generate(claims));
    }

    /**
     * 验证jwt令牌
     *
     * @return {@link ResultVO}<{@link Map}>
     */
    @PostMapping("/test/verifies")
    public ResultVO<Map<?, ?>> verifyJwtToken() {
        // verify takes no argument, so the token being checked comes from the Jwt component rather
        // than from a request parameter here.
        return success(jwt.verify());
    }

    /**
     * 这里使用jwt校验后的Claims,判断是否需要刷新token
     *
     * @return {@link ResultVO}<{@link String}>
     */
    @GetMapping("/test/needs")
    public ResultVO<String> isNeedRefresh() {
        // The claims returned by verify are passed straight to needRefresh, and Convert.toStr
        // turns its result into the text sent back.
        return success(Convert.toStr(jwt.needRefresh(jwt.verify())));
    }

    /**
     * 刷新token
     *
     * @return {@link ResultVO}<{@link String}>
     */
    @PostMapping("/test/refresh")
    public ResultVO<String> refresh() {
        // getToken supplies the current token, and refreshToken returns the new token string that
        // is sent back.
        return success(jwt.refreshToken(jwt.getToken()));
    }

    /**
     * 生成JWT中payload声明的内容
     *
     * @param userId  用户id
     * @param account 用户账号
     * @return {@link Map}<{@link String}, {@link Object}>
     */
    public Map<String, Object> generateClaims(String userId, String account) {
        // 初始化Map对象
        HashMap<String, Object> claims = MapUtil.newHashMap(4);
        // 再将userId和account填进去
        claims.put(USER_NAME, userId);
        // The numeric userId arrives already converted to a string, so 42 is stored as "42" under
        // the userName key. Callers then add tokenType, which gives the map three entries.
        claims.put(ACCOUNT, account);
        // 将最终的负载内容返回，来生成token
        return claims;
    }

}
