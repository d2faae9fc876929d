/*
 * Drives the JWT starter's test endpoints through MockMvc. Tokens are issued for a fixed user,
 * sent back in the configured header, and then verified, checked for refresh need and refreshed.
 * Tokens signed locally with the same secret and a chosen expiry cover the near-expiry and expired
 * cases. Tampered or missing tokens must be refused with 401.
 */
package com.syrilia.treasure.example.jwt;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import cn.hutool.json.JSONUtil;
import cn.hutool.jwt.JWT;
import cn.hutool.jwt.signers.HMacJWTSigner;
import com.syrilia.treasure.example.AbstractExampleTest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.web.servlet.ResultActions;

class JwtTest extends AbstractExampleTest {

    /**
     * Expected message for any token that fails verification, including no token at all.
     */
    static final String VERIFY_FAILED = "[[jwt]场景启动器]:token校验失败";

    @Value("${syrilia.treasure.jwt.secret}")
    String secret;

    @Value("${syrilia.treasure.jwt.header}")
    String header;

    /**
     * Issues a token for userId 7 and account neo; the endpoint returns the token in the message
     * field of its JSON response.
     */
    private String token(String path) throws Exception {
        String body = mockMvc.perform(get(path).param("userId", "7").param("account", "neo"))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSONUtil.parseObj(body).getStr("message");
    }

    /**
     * Sends the token in the header named by the jwt header property; any method other than "GET"
     * is sent as POST.
     */
    private ResultActions call(String method, String path, String token) throws Exception {
        return mockMvc.perform(("GET".equals(method) ? get(path) : post(path)).header(header, token));
    }

    /**
     * Builds a token without the endpoints: userName 7, signed with HmacSHA256 over the configured
     * secret, expiring expiresInMillis from now. A negative value gives a token that has already
     * expired.
     */
    private String signed(long expiresInMillis) {
        return JWT.create().setPayload("userName", "7").setExpiresAt(new Date(System.currentTimeMillis() + expiresInMillis))
                .sign(new HMacJWTSigner("HmacSHA256", secret.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void tokensAreIssuedVerifiedCheckedAndRefreshed() throws Exception {
        String web = token("/common/jwt/test/webs");
        call("POST", "/common/jwt/test/verifies", web).andExpect(jsonPath("$.data.tokenType").value("WEB"));

        String app = token("/common/jwt/test/apps");
        call("POST", "/common/jwt/test/verifies", app)
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.userName").value("7"))
                .andExpect(jsonPath("$.data.account").value("neo"))
                .andExpect(jsonPath("$.data.tokenType").value("APP"))
                .andExpect(jsonPath("$.data.uuid").isNotEmpty());
        // A freshly issued app token is not close to expiry, so the check answers "false".
        call("GET", "/common/jwt/test/needs", app).andExpect(jsonPath("$.message").value("false"));

        // Refreshing returns a new token string in message. The new token must still verify as the
        // same account and type.
        String body = call("POST", "/common/jwt/test/refresh", app).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        String refreshed = JSONUtil.parseObj(body).getStr("message");
        assertThat(refreshed).isNotBlank().isNotEqualTo(app);
        call("POST", "/common/jwt/test/verifies", refreshed)
                .andExpect(jsonPath("$.data.account").value("neo"))
                .andExpect(jsonPath("$.data.tokenType").value("APP"));
    }

    @Test
    void tokenCloseToExpiryNeedsRefresh() throws Exception {
        // A token that expires 60 s from now is reported as needing refresh.
        call("GET", "/common/jwt/test/needs", signed(60_000)).andExpect(jsonPath("$.message").value("true"));
    }

    @Test
    void tamperedMissingAndExpiredTokensAreRefused() throws Exception {
        String app = token("/common/jwt/test/apps");
        // Overwrites the first four characters of the signature segment with AAAA and keeps its
        // length. The header and payload are unchanged, so only the signature check can fail. For
        // example, "h.p.sigXYZ" becomes "h.p.AAAAXYZ".
        String tampered = app.substring(0, app.lastIndexOf('.') + 1) + "AAAA" + app.substring(app.lastIndexOf('.') + 5);
        call("POST", "/common/jwt/test/verifies", tampered)
                .andExpect(jsonPath("$.code").value(401))
                .andExpect(jsonPath("$.message").value(VERIFY_FAILED));
        // With no token header at all, the verify endpoint answers with the same failure message.
        mockMvc.perform(post("/common/jwt/test/verifies")).andExpect(jsonPath("$.message").value(VERIFY_FAILED));

        // A correctly signed token that expired 60 s ago gets the separate expired message, still
        // with code 401.
        call("POST", "/common/jwt/test/verifies", signed(-60_000))
                .andExpect(jsonPath("$.code").value(401))
                .andExpect(jsonPath("$.message").value("[[jwt]场景启动器]:token已过期"));
    }
}
