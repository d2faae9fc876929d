/*
 * Settings bound from keys under syrilia.treasure.async and read by AsyncAutoConfiguration. pool
 * lists the thread pools to build, logPrint is handed to every executor, and
 * delayScheduledPollCoreSize sizes the scheduled executor. The two enable flags are bound as
 * strings here. The conditional beans themselves test the raw property for the exact value "true".
 */
package top.syrilia.io.treasure.async.autoconfigure;

import java.util.Collections;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Binds keys such as syrilia.treasure.async.pool[0].core.
 */
@ConfigurationProperties(prefix = "syrilia.treasure.async")
public class AsyncProperties {

    /**
     * Defaults to an empty immutable list, so no pools are created when nothing is configured.
     */
    private List<PoolProperties> pool = Collections.emptyList();

    private boolean logPrint;

    private String defaultApiEnabled;

    private String delayScheduledPollEnabled;

    /**
     * Used as the scheduled executor's core thread count. It is 10 when unset.
     */
    private Integer delayScheduledPollCoreSize = 10;

    public AsyncProperties() {
    }

    public List<PoolProperties> getPool() {
        return pool;
    }

    public boolean isLogPrint() {
        return logPrint;
    }

    public String getDefaultApiEnabled() {
        return defaultApiEnabled;
    }

    public String getDelayScheduledPollEnabled() {
        return delayScheduledPollEnabled;
    }

    public Integer getDelayScheduledPollCoreSize() {
        return delayScheduledPollCoreSize;
    }

    public void setPool(final List<PoolProperties> pool) {
        this.pool = pool;
    }

    public void setLogPrint(final boolean logPrint) {
        this.logPrint = logPrint;
    }

    public void setDefaultApiEnabled(final String defaultApiEnabled) {
        this.defaultApiEnabled = defaultApiEnabled;
    }

    public void setDelayScheduledPollEnabled(final String delayScheduledPollEnabled) {
        this.delayScheduledPollEnabled = delayScheduledPollEnabled;
    }

    public void setDelayScheduledPollCoreSize(final Integer delayScheduledPollCoreSize) {
        this.delayScheduledPollCoreSize = delayScheduledPollCoreSize;
    }
}
