/*
 * Holds the settings that Spring Boot binds from keys under syrilia.treasure.mybatisplus, and the
 * field defaults fill in any key left unset. The autoconfiguration reads the Boolean flags to
 * decide which interceptors and beans to create, and logs the whole object as JSON at startup.
 * Binding goes through the plain getters and setters, which assign values directly with no checks.
 */
package top.syrilia.io.treasure.mybatisplus.autoconfigure;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * mybatisPlus 的配置信息
 *
 * @描述 MybatisplusPlusProperties
 */
@ConfigurationProperties(prefix = "syrilia.treasure.mybatisplus")
public class MybatisplusPlusProperties {

    /**
     * Every feature flag defaults to FALSE, so nothing optional is enabled until it is set under
     * the syrilia.treasure.mybatisplus prefix. These field names are the keys the conditional
     * beans test.
     */
    private Boolean tenantForLine = Boolean.FALSE;

    /**
     * Guards both the pagination bean's condition and its place in the interceptor chain.
     */
    private Boolean pagination = Boolean.FALSE;

    private Boolean blockAttack = Boolean.FALSE;

    private Boolean optimisticLocker = Boolean.FALSE;

    /**
     * Guards only the tenant data source interceptor bean.
     */
    private Boolean tenantForDataSource = Boolean.FALSE;

    /**
     * Starts empty with room for two entries. getTables returns this same list, so a caller that
     * adds to it changes the bound value.
     */
    private List<String> tables = new ArrayList<>(2);

    /**
     * Guards both the SQL-log bean and its addition to the interceptor chain.
     */
    private Boolean sqlLog = Boolean.FALSE;

    /**
     * Defaults rise from low 999 to middle 5000 to height 10000, and each key follows its field
     * name, including consumeHeight.
     */
    private Long consumeLow = 999L;

    private Long consumeMiddle = 5000L;

    private Long consumeHeight = 10000L;

    public Boolean getTenantForLine() {
        return tenantForLine;
    }

    public Boolean getPagination() {
        return pagination;
    }

    public Boolean getBlockAttack() {
        return blockAttack;
    }

    public Boolean getOptimisticLocker() {
        return optimisticLocker;
    }

    public Boolean getTenantForDataSource() {
        return tenantForDataSource;
    }

    /**
     * Hands out the live list, not a copy.
     */
    public List<String> getTables() {
        return tables;
    }

    public Boolean getSqlLog() {
        return sqlLog;
    }

    public Long getConsumeLow() {
        return consumeLow;
    }

    public Long getConsumeMiddle() {
        return consumeMiddle;
    }

    public Long getConsumeHeight() {
        return consumeHeight;
    }

    /**
     * Spring's binder calls these setters. A null value replaces the FALSE default, and the
     * autoconfiguration later unboxes these flags.
     */
    public void setTenantForLine(final Boolean tenantForLine) {
        this.tenantForLine = tenantForLine;
    }

    public void setPagination(final Boolean pagination) {
        this.pagination = pagination;
    }

    public void setBlockAttack(final Boolean blockAttack) {
        this.blockAttack = blockAttack;
    }

    public void setOptimisticLocker(final Boolean optimisticLocker) {
        this.optimisticLocker = optimisticLocker;
    }

    public void setTenantForDataSource(final Boolean tenantForDataSource) {
        this.tenantForDataSource = tenantForDataSource;
    }

    public void setTables(final List<String> tables) {
        this.tables = tables;
    }

    public void setSqlLog(final Boolean sqlLog) {
        this.sqlLog = sqlLog;
    }

    public void setConsumeLow(final Long consumeLow) {
        this.consumeLow = consumeLow;
    }

    public void setConsumeMiddle(final Long consumeMiddle) {
        this.consumeMiddle = consumeMiddle;
    }

    public void setConsumeHeight(final Long consumeHeight) {
        this.consumeHeight = consumeHeight;
    }
}
