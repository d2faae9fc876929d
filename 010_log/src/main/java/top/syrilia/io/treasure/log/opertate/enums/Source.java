/*
 * Origins a logged action can come from, each holding a code and a display description, exposed
 * through the IBaseEnum contract via getCode.
 */
package top.syrilia.io.treasure.log.opertate.enums;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * 来源枚举
 */
public enum Source implements IBaseEnum<String> {
    /**
     * 其他
     */
    OTHER("OTHER", "其他"),
    /**
     * 小程序
     */
    WECHAT_MINI("WECHAT_MINI", "小程序"),
    /**
     * app
     */
    APP("APP", "app"),
    /**
     * web管理后台
     */
    ADMIN_WEB("ADMIN_WEB", "web管理后台");

    private final String code;

    private final String desc;

    /**
     * Each code matches its constant name, so stored codes map back to constants through valueOf.
     */
    @Override
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    Source(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}
