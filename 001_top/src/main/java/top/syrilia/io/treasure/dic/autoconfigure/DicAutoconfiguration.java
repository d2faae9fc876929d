/*
 * Spring configuration that wires the dictionary module. It scans MyBatis mappers in the
 * dic.mapper package and binds syrilia.treasure.dic properties into DicProperties. It imports the
 * two generated entity-to-VO mapper classes, then registers the services, manager, Redis pre-cache
 * component, translator and cache listeners as beans. Each bean method logs a load line, built
 * from the DictConstant prefix and that bean's label, before returning a new instance. The two
 * REST controllers are registered only when defaultApiEnabled is set to true, and init logs a
 * banner and the bound settings once injection is complete.
 */
package top.syrilia.io.treasure.dic.autoconfigure;

import cn.hutool.json.JSONUtil;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;

import top.syrilia.io.treasure.dic.constant.DictConstant;
import top.syrilia.io.treasure.dic.init.DictInitRedisPreCacheComponent;
import top.syrilia.io.treasure.dic.listener.DictCacheListener;
import top.syrilia.io.treasure.dic.listener.DictRedisListenerConfig;
import top.syrilia.io.treasure.dic.listener.RefreshDictCacheListener;
import top.syrilia.io.treasure.dic.manager.IDictManager;
import top.syrilia.io.treasure.dic.manager.impl.DictManagerImpl;
import top.syrilia.io.treasure.dic.model.entity.DictDataToDictDataVOMapperImpl;
import top.syrilia.io.treasure.dic.model.entity.DictToDictVOMapperImpl;
import top.syrilia.io.treasure.dic.service.IDictDataService;
import top.syrilia.io.treasure.dic.service.IDictService;
import top.syrilia.io.treasure.dic.service.impl.DictDataServiceImpl;
import top.syrilia.io.treasure.dic.service.impl.DictServiceImpl;
import top.syrilia.io.treasure.dic.service.impl.DictTranslateServiceImpl;
import top.syrilia.io.treasure.dic.web.DictDataIndexController;
import top.syrilia.io.treasure.dic.web.DictIndexController;
import top.syrilia.io.treasure.translate.core.service.ITranslateService;

/**
 * 数据字典核心扫描
 */
@MapperScan("top.syrilia.io.treasure.dic.mapper") // mapper 扫描
@Configuration(proxyBeanMethods = false) // 配置类
@EnableConfigurationProperties(DicProperties.class)
@Lazy(false)
@Import({DictToDictVOMapperImpl.class, DictDataToDictDataVOMapperImpl.class}) // 生成的转换器，包外不被扫描
public class DicAutoconfiguration {

    private final static Logger log = LoggerFactory.getLogger(DicAutoconfiguration.class);

    // Bound through @EnableConfigurationProperties on this class; init reads it, which works
    // because field injection finishes before @PostConstruct runs.
    @Resource
    private DicProperties dicProperties;


    @PostConstruct
    public void init() {
        log.info("{}\n\n      _ _      \n     | (_)     \n   __| |_  ___ \n  / _` | |/ __|\n | (_| | | (__ \n  \\__,_|_|\\___|\n               \n               ", DictConstant.D_L_P_S);
        // Serializes the whole DicProperties object as pretty JSON, so any field added there also
        // appears in the startup log.
        log.info("{},读取到的配置如下:\n{}", DictConstant.D_L_P_S, JSONUtil.toJsonPrettyStr(dicProperties));
        log.info("{},启动成功", DictConstant.D_L_P_S);
    }

    /**
     * 字典 - 服务
     *
     * @return
     */
    @Bean
    public IDictService dictService() {
        log.info("{},{},已成功加载", DictConstant.D_L_P_S, DictConstant.D_L_P_DS);
        // With proxyBeanMethods set to false, calling one of these bean methods from another would
        // build a second instance instead of returning the container's bean.
        return new DictServiceImpl();
    }

    /**
     * 字典项 - 服务
     *
     * @return
     */
    @Bean
    public IDictDataService dictDataService() {
        log.info("{},{},已成功加载", DictConstant.D_L_P_S, DictConstant.D_L_P_DDS);
        return new DictDataServiceImpl();
    }

    /**
     * 字典管理器
     *
     * @return
     */
    @Bean
    public IDictManager dictManager() {
        log.info("{},{},已成功加载", DictConstant.D_L_P_S, DictConstant.D_L_P_DM);
        // The manager is registered under the interface type IDictManager, so injection points
        // should ask for the interface.
        return new DictManagerImpl();
    }

    /**
     * 字典二级缓存初始化
     *
     * @return
     */
    @Bean
    public DictInitRedisPreCacheComponent dictInitRedisCacheComponent() {
        log.info("{},{},已成功加载", DictConstant.D_L_P_S, DictConstant.D_L_P_D_IR_PC);
        // The bean name comes from the method name, dictInitRedisCacheComponent, not from the
        // class name.
        return new DictInitRedisPreCacheComponent();
    }

    /**
     * 字典翻译器
     *
     * @return
     */
    @Bean
    public ITranslateService dictTranslateServiceImpl() {
        log.info("{},{},已成功加载", DictConstant.D_L_P_S, DictConstant.D_L_P_D_TS);
        // Exposed as ITranslateService, so if another bean of that type exists, injection by type
        // alone would be ambiguous.
        return new DictTranslateServiceImpl();
    }

    /**
     * 字典缓存redis监听通过订阅发布实现缓存刷新
     *
     * @return
     */
    @Bean
    public DictCacheListener dictCacheListener() {
        log.info("{},{},已成功加载", DictConstant.D_L_P_S, DictConstant.D_L_P_D_DCL);
        // Listener and listener config are separate beans; both are needed for refresh messages
        // over Redis to reach the cache.
        return new DictCacheListener();
    }

    /**
     * 字典监听redis配置，订阅、发布
     *
     * @return
     */
    @Bean
    public DictRedisListenerConfig dictRedisListenerConfig() {
        log.info("{},{},已成功加载", DictConstant.D_L_P_S, DictConstant.D_L_P_D_RLC);
        return new DictRedisListenerConfig();
    }

    /**
     * 刷新字典事件执行监听器
     *
     * @return
     */
    @Bean
    public RefreshDictCacheListener refreshDictCacheListener() {
        log.info("{},{},已成功加载", DictConstant.D_L_P_S, DictConstant.D_L_P_D_RD_CL);
        return new RefreshDictCacheListener();
    }

    /**
     * 字典值API，配置 defaultApiEnabled 为 true 时加载
     *
     * @return
     */
    @ConditionalOnProperty(name = "syrilia.treasure.dic.defaultApiEnabled", havingValue = "true")
    @Bean
    public DictDataIndexController dictDataIndexController() {
        // Created only when syrilia.treasure.dic.defaultApiEnabled is set to true. If it is
        // missing or holds any other value, this controller is skipped.
        log.info("{},{},已成功加载", DictConstant.D_L_P_S, DictConstant.D_L_P_D_D_API);
        return new DictDataIndexController();
    }

    /**
     * 字典API，配置 defaultApiEnabled 为 true 时加载
     *
     * @return
     */
    @ConditionalOnProperty(name = "syrilia.treasure.dic.defaultApiEnabled", havingValue = "true")
    @Bean
    public DictIndexController dictIndexController() {
        // Uses the same property switch as dictDataIndexController, so both APIs are turned on or
        // off together.
        log.info("{},{},已成功加载", DictConstant.D_L_P_S, DictConstant.D_L_P_D_API);
        return new DictIndexController();
    }
}
