/*
 * Runtime exception for distributed-lock failures, always raised with the module prefix, the
 * message key redis.share.lock.ex and the given parameters.
 */
package top.syrilia.io.treasure.redis.exception;

import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

import static top.syrilia.io.treasure.redis.constant.RedisConstant.L_P_S;

/**
 * 分布式锁异常
 */
public class ShareLockException extends BaseRuntimeException {

    private static final long serialVersionUID = -5274319375120745417L;

    public ShareLockException(String... params) {
        super(L_P_S, "redis.share.lock.ex", params);
    }
}
