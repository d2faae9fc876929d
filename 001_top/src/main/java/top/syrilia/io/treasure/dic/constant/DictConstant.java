/*
 * Shared string constants for the dictionary module. They cover the Redis key prefix and refresh
 * channel, the label and value column names, the default module name, and the labels used in
 * startup log lines. The private constructor stops instantiation, so callers use the static fields
 * directly.
 */
package top.syrilia.io.treasure.dic.constant;

public final class DictConstant {

    private DictConstant(){}

    /**
     * Prefix for dictionary cache keys, placing them in the dic: namespace.
     */
    public final static String REDIS_CACHE_KEY = "dic:";

    /**
     * Channel name used for dictionary refresh messages; the publishing and subscribing sides must
     * agree on this exact string.
     */
    public final static String REDIS_REFRESH_CACHE_CHANNEL_DICT = "channel:refresh:dict";

    public final static String DICT_LABEL = "dict_label";

    public final static String DICT_VALUE = "dict_value";

    public final static String DI = "dictInit";

    public final static String DE_DICT_MODULE = "默认";

    public final static String L_C_N = "dictDataCache";

    /**************日志*********************/
    public final static String D_L_P_S = "[dic]字典场景启动器";

    /**
     * Each D_L_P_ label below is logged by DicAutoconfiguration after the D_L_P_S prefix when the
     * matching bean is created.
     */
    public final static String D_L_P_DS = "[IDictService]字典服务";

    public final static String D_L_P_DDS = "[IDictDataService]字典数据值服务";

    public final static String D_L_P_DM = "[IDictManager]字典管理组件";

    public final static String D_L_P_D_IR_PC = "[DictInitRedisPreCacheComponent]字典二级缓存初始化组件";

    public final static String D_L_P_D_TS = "[ITranslateService]字典翻译组件";

    public final static String D_L_P_D_DCL = "[DictCacheListener]字典缓存监听通过redis订阅发布实现缓存刷新";

    public final static String D_L_P_D_RLC = "[DictRedisListenerConfig]Redis字典监听配置组件";

    public final static String D_L_P_D_RD_CL = "[RefreshDictCacheListener]刷新字典事件监听器";

    public final static String D_L_P_D_D_API = "[DictDataIndexController]字典值API";

    public final static String D_L_P_D_API = "[DictIndexController]字典API";
}
