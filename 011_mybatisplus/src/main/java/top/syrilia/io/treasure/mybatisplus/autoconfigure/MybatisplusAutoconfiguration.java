/*
 * Registers the module's MyBatis-Plus beans at startup and reads the flags in
 * MybatisplusPlusProperties to decide which optional parts are created. The central bean is a
 * MybatisPlusInterceptor. Its inner interceptors are picked by those flags and added in a fixed
 * order. The tenant handler, pagination and SQL-log beans each depend on the same property key
 * that guards their branch in that chain. The validators, fill handler, redundancy listener, id
 * generator and option service are registered with no condition, and init logs a banner and the
 * bound settings once injection is done.
 */
package top.syrilia.io.treasure.mybatisplus.autoconfigure;

import cn.hutool.core.net.NetUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.core.incrementer.IdentifierGenerator;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.BlockAttackInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.OptimisticLockerInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.TenantLineInnerInterceptor;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Primary;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.mybatisplus.config.MybatisPlusMetaObjectHandler;
import top.syrilia.io.treasure.mybatisplus.config.RemoveDruidAdConfig;
import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;
import top.syrilia.io.treasure.mybatisplus.interceptor.MybatisPlusSqlLogInterceptor;
import top.syrilia.io.treasure.mybatisplus.core.option.IOptionService;
import top.syrilia.io.treasure.mybatisplus.core.option.OptionServiceImpl;
import top.syrilia.io.treasure.mybatisplus.core.redundancy.RedundancyMaintainListener;
import top.syrilia.io.treasure.mybatisplus.core.tenant.MybatisPlusTenantDataSourceInterceptor;
import top.syrilia.io.treasure.mybatisplus.core.tenant.MybatisPlusTenantLineHandler;
import top.syrilia.io.treasure.mybatisplus.support.validator.RangeValidFactory;
import top.syrilia.io.treasure.mybatisplus.support.validator.impl.NumberRangeValidatorImpl;
import top.syrilia.io.treasure.mybatisplus.support.validator.impl.StringRangeValidatorImpl;

/**
 * 启动MybatisPlusAutoconfiguration的自动加载
 *
 * @描述 MybatisPlusAutoconfiguration
 */
@Configuration
@EnableConfigurationProperties(MybatisplusPlusProperties.class)
@Lazy(false)
@Import({
        // Pulls RemoveDruidAdConfig in with this class, so it is registered whenever this
        // configuration is.
        RemoveDruidAdConfig.class
})
public class MybatisplusAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(MybatisplusAutoconfiguration.class);

    // Injected before init and before any bean method runs, and every flag read below comes from
    // here.
    @Resource
    private MybatisplusPlusProperties properties;

    // Runs once after injection, so the JSON dump shows the final bound values, including field
    // defaults for unset keys.
    @PostConstruct
    public void init() {
        log.info("{}\n\n" +
                "                  _           _   _           _           \n" +
                "                 | |         | | (_)         | |          \n" +
                "  _ __ ___  _   _| |__   __ _| |_ _ ___ _ __ | |_   _ ___ \n" +
                " | '_ ` _ \\| | | | '_ \\ / _` | __| / __| '_ \\| | | | / __|\n" +
                " | | | | | | |_| | |_) | (_| | |_| \\__ \\ |_) | | |_| \\__ \\\n" +
                " |_| |_| |_|\\__, |_.__/ \\__,_|\\__|_|___/ .__/|_|\\__,_|___/\n" +
                "             __/ |                     | |                \n" +
                "            |___/                      |_|                ", MybatisConstant.L_P_S);
        log.info("{},读取到的配置如下:\n" +
                "{}", MybatisConstant.L_P_S, JSONUtil.toJsonPrettyStr(properties));
        // Only logs a link built from the running port; nothing here checks that the Druid console
        // is enabled.
        log.info("{},Druid访问地址:http://localhost:{}/druid/login.html", MybatisConstant.L_P_S, SpringUtils.getPort());
        log.info("{},启动成功", MybatisConstant.L_P_S);
    }

    /**
     * 处理多租户
     */
    @Bean
    @ConditionalOnProperty(name = "syrilia.treasure.mybatisplus.tenantForLine", havingValue = "true")
    public MybatisPlusTenantLineHandler mybatisPlusTenantLineHandler() {
        log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_TH);
        return new MybatisPlusTenantLineHandler();
    }

    /**
     * 处理Sql的打印拦截器
     */
    @Bean
    @ConditionalOnProperty(name = "syrilia.treasure.mybatisplus.sqlLog", havingValue = "true")
    public MybatisPlusSqlLogInterceptor mybatisPlusSqlLogInterceptor() {
        log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_SLI);
        return new MybatisPlusSqlLogInterceptor();
    }

    /**
     * sql解析器配置(拦截器)
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        // Inner interceptors run in the order they are added, so moving these blocks changes which
        // one sees the SQL first. Each flag is unboxed here, so a null setting fails at this
        // point.
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // 多租户解析器
        if (properties.getTenantForLine()) {
            // A call to the @Bean method through the configuration proxy returns the container's
            // handler and does not build a new one. That bean exists only when tenantForLine is
            // true, which is the same check as this branch.
            interceptor.addInnerInterceptor(new TenantLineInnerInterceptor(mybatisPlusTenantLineHandler()));
        }
        // 设置分页插件
        if (properties.getPagination()) {
            interceptor.addInnerInterceptor(paginationInnerInterceptor());
        }
        // 防止全表更新删除
        if (properties.getBlockAttack()) {
            log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_BAI);
            interceptor.addInnerInterceptor(new BlockAttackInnerInterceptor());
        }
        // 乐观锁
        if (properties.getOptimisticLocker()) {
            log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_OLI);
            interceptor.addInnerInterceptor(new OptimisticLockerInnerInterceptor());
        }
        // 打印执行的Sql
        if (properties.getSqlLog()) {
            // The sqlLog condition and this branch share one key, so through the proxy the
            // container's interceptor bean is reused here.
            interceptor.addInnerInterceptor(mybatisPlusSqlLogInterceptor());
        }
        return interceptor;
    }

    /**
     * 分页插件
     */
    @ConditionalOnProperty(name = "syrilia.treasure.mybatisplus.pagination", havingValue = "true")
    @Bean
    public PaginationInnerInterceptor paginationInnerInterceptor() {
        PaginationInnerInterceptor pi = new PaginationInnerInterceptor();
        // Fixes the dialect to MySQL for count and limit SQL, whatever the real datasource is.
        pi.setDbType(DbType.MYSQL);
        // Caps the page size at 100, so a request for 500 rows per page is cut to 100.
        pi.setMaxLimit(100L);
        // With overflow on, a request for a page past the last one returns the first page and not
        // an empty result.
        pi.setOverflow(true);
        return pi;
    }

    /**
     * 数据校验工厂
     */
    @Bean
    public RangeValidFactory rangeValidFactory() {
        // Registered with no condition, like the two range validators after it.
        log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_RVF);
        return new RangeValidFactory();
    }


    /**
     * 数字长度校验器
     */
    @Bean
    public NumberRangeValidatorImpl numberRangeValidator() {
        log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_NRV);
        return new NumberRangeValidatorImpl();
    }

    /**
     * 字符串长度校验器
     */
    @Bean
    public StringRangeValidatorImpl stringRangeValidator() {
        log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_SRV);
        return new StringRangeValidatorImpl();
    }

    /**
     * 处理填充默认值
     */
    @Primary
    @Bean
    public MybatisPlusMetaObjectHandler mybatisPlusMetaObjectHandler() {
        // @Primary lets this fill handler win when another MetaObjectHandler bean is also present.
        log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_MOH);
        return new MybatisPlusMetaObjectHandler();
    }

    /**
     * 冗余数据维护监听器
     */
    @Bean
    public RedundancyMaintainListener redundancyMaintainListener() {
        log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_RML);
        return new RedundancyMaintainListener();
    }

    /**
     * 雪花主键生成器, 绑定本机网卡信息
     */
    @Primary
    @Bean
    public IdentifierGenerator idGenerator() {
        log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_IG);
        // The snowflake id's worker and datacenter parts come from the local host address, so
        // nodes need distinct addresses to keep their ids apart. @Primary makes this generator win
        // over any other IdentifierGenerator bean.
        return new DefaultIdentifierGenerator(NetUtil.getLocalhost());
    }

    /**
     * 多租户数据源支持
     */
    @Bean
    @ConditionalOnProperty(name = "syrilia.treasure.mybatisplus.tenantForDataSource", havingValue = "true")
    public MybatisPlusTenantDataSourceInterceptor mybatisPlusTenantDataSourceInterceptor() {
        log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_TD_SI);
        // tenantForDataSource guards only this bean, and it is not part of the
        // MybatisPlusInterceptor chain built above.
        return new MybatisPlusTenantDataSourceInterceptor();
    }

    /**
     * 选项服务
     */
    @Bean
    public IOptionService optionService() {
        log.info("{},{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_OPS);
        return new OptionServiceImpl();
    }
}
