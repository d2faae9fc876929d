/*
 * Holds shared constants for the MyBatis-Plus module. They are a MySQL limit clause, the name of
 * the range-check strategy group, and the default tenant id and tenant data-source key. The rest
 * are bracketed log prefixes, each naming a component of the module. The class is final with a
 * private constructor, so it only serves as a holder of static values.
 */
package top.syrilia.io.treasure.mybatisplus.constant;

/**
 * <p>类简述: Mybatis常量类 </p>
 */
public final class MybatisConstant {

    /**
     * Private and empty, so no instance can be created; all members are static.
     */
    private MybatisConstant() {
    }

    /** MySQL limit 1 */
    public static final String MYSQL_ONE = "limit 1";

    /** 取出数据范围校验策略组，应用于校验数据是否在指定的范围内校验 */
    public static final String STRATEGY_GROUP_VALID = "range_valid";

    /**
     * Boxed Long with value zero; as an object it should be compared with equals rather than ==.
     */
    public static final Long DEFAULT_TENANT_ID = 0L;

    /**
     * Plain string key "default", kept here so every user of the default tenant data source refers
     * to the same value.
     */
    public static final String DEFAULT_TENANT_DATA_SOURCE = "default";

    /** [mybatis-plus]场景启动器 */
    public static final String L_P_S = "[mybatis-plus]场景启动器";
    /** [MybatisPlusTenantHandler]多租户数据行支持处理器 */
    public static final String L_P_MP_TH = "[MybatisPlusTenantHandler]多租户数据行支持处理器";
    /** [AbstractRangeValidator]抽象的范围检查器 */
    public static final String L_P_MP_ARV = "[AbstractRangeValidator]抽象的范围检查器";
    /** [StringRangeValidatorImpl]字符串长度校验组件 */
    public static final String L_P_MP_SRV = "[StringRangeValidatorImpl]字符串长度校验组件";
    /** [RangeValidFactory]数据校验工厂 */
    public static final String L_P_MP_RVF = "[RangeValidFactory]数据校验工厂";
    /** [NumberRangeValidatorImpl]数字长度校验组件 */
    public static final String L_P_MP_NRV = "[NumberRangeValidatorImpl]数字长度校验组件";
    /** [BlockAttackInnerInterceptor]防止全表更新删除拦截器 */
    public static final String L_P_MP_BAI = "[BlockAttackInnerInterceptor]防止全表更新删除拦截器";
    /** [OptimisticLockerInnerInterceptor]乐观锁拦截器 */
    public static final String L_P_MP_OLI = "[OptimisticLockerInnerInterceptor]乐观锁拦截器";
    /** [MybatisPlusSqlLogInterceptor]Sql打印拦截器 */
    public static final String L_P_MP_SLI = "[MybatisPlusSqlLogInterceptor]Sql打印拦截器";
    /** 冗余数据维护监听器 */
    public static final String L_P_MP_RML = "[RedundancyMaintainListener]冗余数据维护监听器";
    /** 填充默认值处理器 */
    public static final String L_P_MP_MOH = "[MybatisPlusMetaObjectHandler]填充默认值处理器";
    /** 网卡信息绑定雪花主键生成器 */
    public static final String L_P_MP_IG = "[IdentifierGenerator]网卡信息绑定雪花主键生成器";
    /** 获取表信息工具 */
    public static final String L_P_MP_TIU = "[MysqlTableInfoUtils]获取表信息工具";
    /** Druid加密工具类 */
    public static final String L_P_MP_DEU = "[DruidEncryptUtils]Druid加密工具类";
    /** 多租户数据源支持处理器 */
    public static final String L_P_MP_TD_SI = "[MybatisPlusTenantDataSourceInterceptor]多租户数据源支持处理器";
    /** [IOptionService]选项服务 */
    public static final String L_P_MP_OPS = "[IOptionService]选项服务";
}
