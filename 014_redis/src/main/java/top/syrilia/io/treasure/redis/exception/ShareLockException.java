package top.syrilia.io.treasure.redis.exception;

import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

/**
 * 分布式锁异常
 */
public class ShareLockException extends BaseRuntimeException {

    private static final long serialVersionUID = -5274319375120745417L;

    public ShareLockException(String... params) {
        super("[redis]场景启动器", "redis.share.lock.ex", params);
    }
}
