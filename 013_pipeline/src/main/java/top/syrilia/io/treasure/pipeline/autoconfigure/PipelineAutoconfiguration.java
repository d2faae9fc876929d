/*
 * Registers the pipeline starter's Spring beans and logs what it loads. Enabling
 * PipelineProperties binds the configured routes, which this class receives through field
 * injection and hands to the PipelineFactory bean. The executor and the factory are created only
 * when the application defines no bean of the same type. The controller, the two sample pipelines,
 * the three sample filters and the sample facade service are created only when the
 * defaultApiEnabled property is set to "true". Bean methods are not proxied and none calls
 * another, so each method builds its own instance directly. Eager loading makes the startup
 * logging in init run when the context starts.
 */
package top.syrilia.io.treasure.pipeline.autoconfigure;

import cn.hutool.json.JSONUtil;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

import top.syrilia.io.treasure.pipeline.constant.PipeConstant;
import top.syrilia.io.treasure.pipeline.engine.PipelineExecutor;
import top.syrilia.io.treasure.pipeline.engine.PipelineFactory;
import top.syrilia.io.treasure.pipeline.test.facade.ITestFacadeService;
import top.syrilia.io.treasure.pipeline.test.facade.impl.TestFacadeServiceImpl;
import top.syrilia.io.treasure.pipeline.test.filters.AfterOneFilter;
import top.syrilia.io.treasure.pipeline.test.filters.BeforeOneFilter;
import top.syrilia.io.treasure.pipeline.test.filters.BeforeTwoFilter;
import top.syrilia.io.treasure.pipeline.test.pipes.OnePipeLine;
import top.syrilia.io.treasure.pipeline.test.pipes.TwoPipeLine;
import top.syrilia.io.treasure.pipeline.web.PipelineIndexController;

/**
 * 管道流场景自动配置类
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties({PipelineProperties.class})
@Lazy(false)
public class PipelineAutoconfiguration {

    private final static Logger log = LoggerFactory.getLogger(PipelineAutoconfiguration.class);

    // Filled by the container before init runs and before any bean method below is called, so
    // getRoutes reads configuration that is already bound.
    @Resource
    private PipelineProperties pipelineProperties;

    // Runs once after injection. It logs the banner, then the bound configuration as
    // pretty-printed JSON, then a success line, each prefixed with the starter label.
    @PostConstruct
    public void init() {
        log.info("{}\n\n        _            _ _            \n" +
                "       (_)          | (_)           \n" +
                "  _ __  _ _ __   ___| |_ _ __   ___ \n" +
                " | '_ \\| | '_ \\ / _ \\ | | '_ \\ / _ \\\n" +
                " | |_) | | |_) |  __/ | | | | |  __/\n" +
                " | .__/|_| .__/ \\___|_|_|_| |_|\\___|\n" +
                " | |     | |                        \n" +
                " |_|     |_|                        ", PipeConstant.P_L_P_S);
        log.info("{},读取到的配置如下:\n{}", PipeConstant.P_L_P_S, JSONUtil.toJsonPrettyStr(pipelineProperties));
        log.info("{},启动成功", PipeConstant.P_L_P_S);
    }

    /**
     * 注入管道执行器
     */
    @ConditionalOnMissingBean
    @Bean
    public PipelineExecutor pipelineExecutor() {
        // The whole method is skipped when another PipelineExecutor bean exists, so this log line
        // appears only when this default is used.
        log.info("{},{},已成功加载", PipeConstant.P_L_P_S,PipeConstant.P_L_P_PE);
        return new PipelineExecutor();
    }

    /**
     * 注入管道工厂
     */
    @ConditionalOnMissingBean
    @Bean
    public PipelineFactory pipelineFactory() {
        log.info("{},{},已成功加载", PipeConstant.P_L_P_S,PipeConstant.P_L_P_PF);
        // Routes are passed on as bound. If no routes are configured, the map is null and is
        // handed over unchanged.
        return new PipelineFactory(pipelineProperties.getRoutes());
    }

    /**
     * 注入默认的API组件
     */
    @ConditionalOnProperty(name = "acme.treasure.pipeline.defaultApiEnabled", havingValue = "true")
    @Bean
    public PipelineIndexController pipelineController() {
        log.info("{},{},已成功加载", PipeConstant.P_L_P_S,PipeConstant.P_L_P_API);
        return new PipelineIndexController();
    }

    // Like the controller, this bean and the remaining sample beans depend on the property in the
    // environment, not on the defaultApiEnabled field of PipelineProperties. A missing property
    // leaves them out.
    @ConditionalOnProperty(name = "acme.treasure.pipeline.defaultApiEnabled", havingValue = "true")
    @Bean
    public OnePipeLine onePipeLine(){
        log.info("{},{},已成功加载", PipeConstant.P_L_P_S, PipeConstant.P_L_P_OPL);
        return new OnePipeLine();
    }

    @ConditionalOnProperty(name = "acme.treasure.pipeline.defaultApiEnabled", havingValue = "true")
    @Bean
    public TwoPipeLine twoPipeLine(){
        log.info("{},{},已成功加载", PipeConstant.P_L_P_S, PipeConstant.P_L_P_TPL);
        return new TwoPipeLine();
    }

    @ConditionalOnProperty(name = "acme.treasure.pipeline.defaultApiEnabled", havingValue = "true")
    @Bean
    public AfterOneFilter afterOneFilter(){
        log.info("{},{},已成功加载", PipeConstant.P_L_P_S, PipeConstant.P_L_P_AOF);
        return new AfterOneFilter();
    }

    @ConditionalOnProperty(name = "acme.treasure.pipeline.defaultApiEnabled", havingValue = "true")
    @Bean
    public BeforeOneFilter beforeOneFilter(){
        log.info("{},{},已成功加载", PipeConstant.P_L_P_S, PipeConstant.P_L_P_BOF);
        return new BeforeOneFilter();
    }

    @ConditionalOnProperty(name = "acme.treasure.pipeline.defaultApiEnabled", havingValue = "true")
    @Bean
    public BeforeTwoFilter beforeTwoFilter(){
        log.info("{},{},已成功加载", PipeConstant.P_L_P_S, PipeConstant.P_L_P_BTF);
        return new BeforeTwoFilter();
    }

    @ConditionalOnProperty(name = "acme.treasure.pipeline.defaultApiEnabled", havingValue = "true")
    @Bean
    public ITestFacadeService testFacadeService(){
        log.info("{},{},已成功加载", PipeConstant.P_L_P_S, PipeConstant.P_L_P_TFS);
        // Registered under the bean name testFacadeService, which comes from the method name.
        return new TestFacadeServiceImpl();
    }

}
