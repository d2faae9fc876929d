/*
 * Serializable Lombok holder for one login attempt: the user name and id, the client IP, the
 * outcome status with a message, and the login time.
 */
package top.syrilia.io.treasure.log.opertate.model;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

import top.syrilia.io.treasure.log.opertate.enums.ExeStatus;

/**
 * <h1>登录日志</h1>
 * <p>由应用在登录时填写并以 {@code LoginLogEvent} 发布</p>
 */
@Data
public class LoginLogBO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String userName;

    private Long userId;

    private String ip;

    private ExeStatus status;

    private String msg;

    private LocalDateTime loginTime;
}
