/*
 * Holds the settings bound from the pipeline configuration prefix: the routes, the executor
 * thread-pool bean name, and the default-API switch. The bean name keeps its constant default
 * unless it is configured. The setters let Spring Boot write each bound value.
 */
package top.syrilia.io.treasure.pipeline.autoconfigure;

import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

import top.syrilia.io.treasure.pipeline.constant.PipeConstant;

@ConfigurationProperties(prefix = "acme.treasure.pipeline")
public class PipelineProperties {

    /**
     * 管道流路由存储
     * key:管道流标识符,value:过滤器组
     */
    private Map<String, List<String>> routes;

    /**
     * 管道执行器线程池bean name
     */
    private String executorBeanName = PipeConstant.PTP_BN;

    /**
     * Kept as a string. The autoconfiguration's sample beans test the same key in the environment
     * rather than reading this field.
     */
    private String defaultApiEnabled;

    public Map<String, List<String>> getRoutes() {
        return routes;
    }

    public String getExecutorBeanName() {
        return executorBeanName;
    }

    public String getDefaultApiEnabled() {
        return defaultApiEnabled;
    }

    public void setRoutes(Map<String, List<String>> routes) {
        this.routes = routes;
    }

    public void setExecutorBeanName(String executorBeanName) {
        this.executorBeanName = executorBeanName;
    }

    public void setDefaultApiEnabled(String defaultApiEnabled) {
        this.defaultApiEnabled = defaultApiEnabled;
    }
}
