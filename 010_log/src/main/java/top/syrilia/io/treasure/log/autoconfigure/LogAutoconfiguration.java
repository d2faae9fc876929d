/*
 * Registers the log module's Spring beans at startup, each switched on by its own property under
 * syrilia.treasure.log, and prints a banner plus the bound LogProperties once the class is built.
 * Request logging adds an interceptor, a callback and a response-body advice together. Method
 * logging adds a processor, a callback and three formatters. Operation logging adds an aspect and
 * a listener, while tracing and the index controller add one bean each. Every conditional bean
 * needs its property to read "true" in the Environment, an absent property leaves it out, and the
 * login listener has no condition at all.
 */
package top.syrilia.io.treasure.log.autoconfigure;

import cn.hutool.json.JSONUtil;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import top.syrilia.io.treasure.log.method.callback.DefaultMeLogCallback;
import top.syrilia.io.treasure.log.method.core.MeLogProcessor;
import top.syrilia.io.treasure.log.method.format.DefaultMeLogFormatter;
import top.syrilia.io.treasure.log.method.format.DefaultMeParamLogFormatter;
import top.syrilia.io.treasure.log.method.format.DefaultMeResultLogFormatter;
import top.syrilia.io.treasure.log.opertate.aspect.OperateLogAspect;
import top.syrilia.io.treasure.log.opertate.listener.LoginLogDefaultListener;
import top.syrilia.io.treasure.log.opertate.listener.OperateLogDefaultListener;
import top.syrilia.io.treasure.log.request.advice.ReLogResponseBodyAdvice;
import top.syrilia.io.treasure.log.request.callback.DefaultReLogCallBack;
import top.syrilia.io.treasure.log.request.core.ReLogInterceptor;
import top.syrilia.io.treasure.log.trace.TraceLogAspect;
import top.syrilia.io.treasure.log.web.LogIndexController;

import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_API;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_DM_CB;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_DR_CB;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_O_LDL;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_O_L_A;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_RLI;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_RR_BA;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_S;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_T_DM_F;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_T_DM_PLF;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_T_DM_RLF;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_T_LDL;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_T_L_A;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_T_ML_P;

/**
 * 日志场景自动配置类.
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties({LogProperties.class})
@Lazy(false)
public class LogAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(LogAutoconfiguration.class);
    // Holds the bound syrilia.treasure.log values. In this class it is only used for the startup
    // dump in init.
    @Resource
    private LogProperties logProperties;

    // Runs after @Resource injection, so logProperties is already bound here, and @Lazy(false) on
    // the class keeps the configuration from being deferred when lazy initialisation is enabled
    // globally.
    @PostConstruct
    public void init() {
        log.info("{}\n" +
                "\n" +
                "  _             \n" +
                " | |            \n" +
                " | | ___   __ _ \n" +
                " | |/ _ \\ / _` |\n" +
                " | | (_) | (_| |\n" +
                " |_|\\___/ \\__, |\n" +
                "           __/ |\n" +
                "          |___/                 ", L_P_S);
        // Serialises the whole bound tree, including the request and method sub-objects, to
        // indented JSON with Hutool; L_P_S is the prefix placed first in every message this class
        // logs.
        log.info("{},读取到的配置如下:\n{}", L_P_S, JSONUtil.toJsonPrettyStr(logProperties));
        log.info("{},启动成功", L_P_S);
    }

    // The condition reads syrilia.treasure.log.request.reEnable straight from the Environment, not
    // from the bound ReLogProperties, so the false default in that class has no effect here: with
    // the property unset nothing is registered. The same key gates defaultReLogCallBack and
    // reLogResponseBodyAdvice, so all three appear or vanish together.
    @ConditionalOnProperty(name = "syrilia.treasure.log.request.reEnable", havingValue = "true")
    @Bean
    public WebMvcConfigurer reLogWebMvcConfigurer() {
        log.info("{},{},已成功注册", L_P_S, L_P_RLI);
        return new WebMvcConfigurer() {
            @Override
            public void addInterceptors(InterceptorRegistry registry) {
                // The interceptor is built with new rather than taken from the context, so it is
                // not a Spring bean and gets no injection; with no path patterns added it applies
                // to every path the MVC handler mappings serve.
                registry.addInterceptor(new ReLogInterceptor());
            }
        };
    }

    @Bean
    @ConditionalOnProperty(name = "syrilia.treasure.log.request.reEnable", havingValue = "true")
    public DefaultReLogCallBack defaultReLogCallBack() {
        log.info("{},{},已成功加载", L_P_S, L_P_DR_CB);
        return new DefaultReLogCallBack();
    }

    // Shares the meLogEnabled switch with meLogProcessor and the three formatter beans below,
    // which together make up the method-logging set.
    @ConditionalOnProperty(name = "syrilia.treasure.log.meLogEnabled", havingValue = "true")
    @Bean
    public DefaultMeLogCallback defaultMeLogCallback() {
        log.info("{},{},已成功加载", L_P_S, L_P_DM_CB);
        return new DefaultMeLogCallback();
    }

    @Bean
    @ConditionalOnProperty(name = "syrilia.treasure.log.request.reEnable", havingValue = "true")
    public ReLogResponseBodyAdvice reLogResponseBodyAdvice() {
        log.info("{},{},已成功加载", L_P_S, L_P_RR_BA);
        return new ReLogResponseBodyAdvice();
    }

    @Bean
    @ConditionalOnProperty(name = "syrilia.treasure.log.opLogEnabled", havingValue = "true")
    public OperateLogAspect operateLogAspect() {
        log.info("{},{},已成功加载", L_P_S, L_P_O_L_A);
        return new OperateLogAspect();
    }

    @Bean
    @ConditionalOnProperty(name = "syrilia.treasure.log.opLogEnabled", havingValue = "true")
    public OperateLogDefaultListener operateLogDefaultListener() {
        log.info("{},{},已成功加载", L_P_S, L_P_O_LDL);
        return new OperateLogDefaultListener();
    }


    // The switch is syrilia.treasure.log.tranceEnabled, the same spelling as the LogProperties
    // field, and it must read "true" for this aspect to load.
    @Bean
    @ConditionalOnProperty(name = "syrilia.treasure.log.tranceEnabled", havingValue = "true")
    public TraceLogAspect traceLogAspect() {
        log.info("{},{},已成功加载", L_P_S, L_P_T_L_A);
        return new TraceLogAspect();
    }

    // Unlike every other bean here this listener has no condition, so it is registered even when
    // opLogEnabled is off.
    @Bean()
    public LoginLogDefaultListener loginLogDefaultListener() {
        log.info("{},{},已成功加载", L_P_S, L_P_T_LDL);
        return new LoginLogDefaultListener();
    }


    @Bean
    @ConditionalOnProperty(name = "syrilia.treasure.log.meLogEnabled", havingValue = "true")
    public MeLogProcessor meLogProcessor() {
        log.info("{},{},已成功加载", L_P_S, L_P_T_ML_P);
        return new MeLogProcessor();
    }

    // The explicit name registers the bean under the formatter's fully qualified class name
    // instead of the method name, so a by-name lookup must use that string; the result and general
    // formatters below follow the same pattern.
    @Bean(name = "top.syrilia.io.treasure.log.method.format.DefaultMeParamLogFormatter")
    @ConditionalOnProperty(name = "syrilia.treasure.log.meLogEnabled", havingValue = "true")
    public DefaultMeParamLogFormatter defaultMeParamLogFormatter() {
        log.info("{},{},已成功加载", L_P_S, L_P_T_DM_PLF);
        return new DefaultMeParamLogFormatter();
    }

    @Bean(name = "top.syrilia.io.treasure.log.method.format.DefaultMeResultLogFormatter")
    @ConditionalOnProperty(name = "syrilia.treasure.log.meLogEnabled", havingValue = "true")
    public DefaultMeResultLogFormatter defaultMeResultLogFormatter() {
        log.info("{},{},已成功加载", L_P_S, L_P_T_DM_RLF);
        return new DefaultMeResultLogFormatter();
    }

    // defaultApiEnabled is a String in LogProperties, but the condition compares the Environment
    // value to "true", so any other text, or no value, keeps the controller out.
    @Bean
    @ConditionalOnProperty(name = "syrilia.treasure.log.defaultApiEnabled", havingValue = "true")
    public LogIndexController logIndexController() {
        log.info("{},{},已成功加载", L_P_S, L_P_API);
        return new LogIndexController();
    }

    @Bean(name = "top.syrilia.io.treasure.log.method.format.DefaultMeLogFormatter")
    @ConditionalOnProperty(name = "syrilia.treasure.log.meLogEnabled", havingValue = "true")
    public DefaultMeLogFormatter defaultMeLogFormatter() {
        log.info("{},{},已成功加载", L_P_S, L_P_T_DM_F);
        return new DefaultMeLogFormatter();
    }


}
