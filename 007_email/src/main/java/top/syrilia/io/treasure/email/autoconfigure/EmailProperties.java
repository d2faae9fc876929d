package top.syrilia.io.treasure.email.autoconfigure;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * <h1>邮件配置</h1>
 * <p>SMTP 服务与账号, 用于构建 {@code MailAccount}</p>
 */
@Data
@ConfigurationProperties(prefix = "syrilia.treasure.email")
public class EmailProperties {

    /**
     * 是否开启邮件账号
     */
    private String enabled;

    /**
     * 默认的邮件api是否开启
     */
    private String defaultApiEnabled;

    /**
     * SMTP服务器地址
     */
    private String host;

    /**
     * SMTP服务器端口
     */
    private Integer port = 25;

    /**
     * 是否需要用户名密码验证
     */
    private Boolean auth = true;

    /**
     * 发件人, 如 "名称 &lt;xxx@xx.com&gt;"
     */
    private String from;

    /**
     * 用户名
     */
    private String user;

    /**
     * 密码
     */
    private String pass;

    /**
     * 是否使用STARTTLS
     */
    private Boolean starttlsEnable = false;

    /**
     * 是否使用SSL
     */
    private Boolean sslEnable;

    /**
     * SMTP读取超时(毫秒), 0为不超时
     */
    private Long timeout = 0L;

    /**
     * 连接超时(毫秒), 0为不超时
     */
    private Long connectionTimeout = 0L;
}
