package top.syrilia.io.treasure.jwt.autoconfigure;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * <h1>jwt配置</h1>
 */
@Data
@ConfigurationProperties(prefix = "syrilia.treasure.jwt")
public class JwtProperties {

    /**
     * 默认的jwt api是否开启
     */
    private String defaultApiEnabled;

    /**
     * HmacSHA256 签名密钥
     */
    private String secret;

    /**
     * token有效期(分钟)
     */
    private Long expire = 120L;

    /**
     * 剩余有效期小于该值(分钟)时需要刷新
     */
    private Long refreshTime = 30L;

    /**
     * 携带token的请求头
     */
    private String header = "Authorization";
}
