/*
 * Issues and checks HMAC-SHA256 signed tokens with Hutool's JWT API, using the secret, lifetime,
 * refresh window and header name from JwtProperties. generate adds a random uuid, an issue time
 * and an expiry to the caller's claims. verify parses the token, then checks its signature, then
 * checks its dates, and turns each failure into its own exception. refreshToken runs verify first
 * and then reissues the same custom claims through generate, while needRefresh works on claims
 * that verify has returned.
 */
package top.syrilia.io.treasure.jwt;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.jwt.JWT;
import cn.hutool.jwt.JWTValidator;
import cn.hutool.jwt.signers.HMacJWTSigner;
import cn.hutool.jwt.signers.JWTSigner;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import top.syrilia.io.treasure.jwt.autoconfigure.JwtProperties;
import top.syrilia.io.treasure.jwt.exception.JwtExpiredException;
import top.syrilia.io.treasure.jwt.exception.JwtVerifyException;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

import static top.syrilia.io.treasure.jwt.constant.JwtConstant.ALGORITHM_HMACSHA256;
import static top.syrilia.io.treasure.jwt.constant.JwtConstant.MILLIS_MINUTE;
import static top.syrilia.io.treasure.jwt.constant.JwtConstant.MILLIS_SECOND;
import static top.syrilia.io.treasure.jwt.constant.JwtConstant.UUID;

/**
 * <h1>JWT组件</h1>
 * <p>生成、校验与刷新 HmacSHA256 签名的token; 当前请求的token取自配置的请求头</p>
 */
public class Jwt {

    private final JwtProperties jwtProperties;

    private final JWTSigner signer;

    public Jwt(JwtProperties jwtProperties) {
        this.jwtProperties = jwtProperties;
        // The key is the UTF-8 bytes of the configured secret, so tokens signed under an earlier
        // secret fail the signature check.
        this.signer = new HMacJWTSigner(ALGORITHM_HMACSHA256, jwtProperties.getSecret().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 生成token: 载荷为 claims 加上 uuid、签发时间与过期时间
     */
    public String generate(Map<String, Object> claims) {
        // One timestamp feeds both the issue time and the expiry, so the expiry lies exactly
        // expire minutes after issue.
        long now = System.currentTimeMillis();
        return JWT.create().addPayloads(claims)
                .setPayload(UUID, IdUtil.fastSimpleUUID())
                .setIssuedAt(new Date(now))
                .setExpiresAt(new Date(now + jwtProperties.getExpire() * MILLIS_MINUTE))
                .sign(signer);
    }

    /**
     * 校验当前请求的token
     *
     * @return 校验后的Claims
     */
    public Map<String, Object> verify() {
        return verify(getToken());
    }

    /**
     * 校验token: 签名错误或格式错误抛 {@link JwtVerifyException}, 过期抛 {@link JwtExpiredException}
     */
    public Map<String, Object> verify(String token) {
        JWT jwt;
        try {
            // Any exception from parsing becomes JwtVerifyException, so callers see one error type
            // for a malformed token.
            jwt = JWT.of(token);
        } catch (Exception e) {
            throw new JwtVerifyException();
        }
        // The signature is checked before the dates, so a forged token that has also expired
        // reports a verify error, not expiry.
        if (!jwt.setSigner(signer).verify()) {
            throw new JwtVerifyException();
        }
        try {
            JWTValidator.of(jwt).validateDate();
        } catch (ValidateException e) {
            throw new JwtExpiredException();
        }
        // The returned map holds the registered time claims as well as the custom ones, which is
        // what needRefresh and refreshToken rely on.
        return jwt.getPayloads();
    }

    /**
     * 剩余有效期小于刷新时间时需要刷新
     */
    public boolean needRefresh(Map<String, Object> claims) {
        // The exp claim is in epoch seconds, so it is scaled to milliseconds first. With
        // refreshTime 30, a token that has 20 minutes left needs refreshing and one that has 40
        // minutes left does not.
        long expiresAt = Convert.toLong(claims.get(JWT.EXPIRES_AT)) * MILLIS_SECOND;
        return expiresAt - System.currentTimeMillis() < jwtProperties.getRefreshTime() * MILLIS_MINUTE;
    }

    /**
     * 当前请求的token
     */
    public String getToken() {
        // The header value is returned as it is, with no prefix removed, so verify can parse it
        // only if the header holds the bare token.
        return ServletUtils.getRequest().getHeader(jwtProperties.getHeader());
    }

    /**
     * 以原token的声明重新签发token(新的uuid与过期时间)
     */
    public String refreshToken(String token) {
        // Copying into a new HashMap lets the old issue and expiry times be removed so that
        // generate sets fresh ones. The old uuid is overwritten because generate sets it after
        // adding the claims.
        Map<String, Object> claims = new HashMap<>(verify(token));
        claims.remove(JWT.ISSUED_AT);
        claims.remove(JWT.EXPIRES_AT);
        return generate(claims);
    }
}
