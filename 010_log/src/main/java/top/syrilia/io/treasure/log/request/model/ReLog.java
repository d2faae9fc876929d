/*
 * Lombok holder for one request log, pairing request data with the response body and the elapsed
 * time.
 */
package top.syrilia.io.treasure.log.request.model;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.Data;

/**
 * <h1>请求日志</h1>
 * <p>一次请求的路径、参数、请求头、客户端地址、响应体与耗时; {@code reTime} 为创建(请求开始)时间</p>
 */
@Data
public class ReLog {

    private String reUrl;

    private Map<String, String[]> resBody;

    private Map<String, String> reqHeaders;

    private String reIp;

    private String reAddress;

    private Object respBody;

    /**
     * The initialiser runs for each new instance, and calling setReTime overwrites it.
     */
    private LocalDateTime reTime = LocalDateTime.now();

    private Long consumeTime;
}
