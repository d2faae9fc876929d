/*
 * Bound under syrilia.treasure.log.request with both flags false by default; the
 * auto-configuration conditions read reEnable from the Environment rather than from this object.
 */
package top.syrilia.io.treasure.log.autoconfigure;

/**
 * 请求日志.
 */
public class ReLogProperties {

    /**
     * 是否全局打印请求日志.
     */
    private Boolean reEnable = false;
    /**
     * 是否全局收集返回日志详情.
     */
    private Boolean reEnableBody = false;

    public Boolean getReEnable() {
        return reEnable;
    }

    public Boolean getReEnableBody() {
        return reEnableBody;
    }

    public void setReEnable(final Boolean reEnable) {
        this.reEnable = reEnable;
    }

    public void setReEnableBody(final Boolean reEnableBody) {
        this.reEnableBody = reEnableBody;
    }
}
