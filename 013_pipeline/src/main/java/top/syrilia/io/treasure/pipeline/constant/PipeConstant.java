/*
 * Shared string constants: the default executor thread-pool bean name, a message for a missing
 * route parameter, and the log labels that the autoconfiguration prints.
 */
package top.syrilia.io.treasure.pipeline.constant;

public final class PipeConstant {
    public final static String PTP_BN = "pipelinePoolExecutor";

    public final static String MSG_NO_R = "管道路由参数缺失";

    /**
     * Leads every log line in the autoconfiguration. Each label below names one registered
     * component in its load message.
     */
    public final static String P_L_P_S = "[pipeline]管道流场景启动器";
    public final static String P_L_P_API = "[PipelineController]默认API";
    public final static String P_L_P_TPL = "[TwoPipeLine]测试业务第二个管道";
    public final static String P_L_P_OPL = "[OnePipeLine]测试业务第一个管道";
    public final static String P_L_P_AOF = "[AfterOneFilter]测试业务第一个管道后置过滤器";
    public final static String P_L_P_BOF = "[BeforeOneFilter]测试业务第一个管道前置过滤器";
    public final static String P_L_P_BTF = "[BeforeTwoFilter]测试业务第二个管道前置过滤器";
    public final static String P_L_P_TFS = "[ITestFacadeService]测试门面服务";
    public final static String P_L_P_PF = "[PipelineFactory]管道工厂组件";
    public final static String P_L_P_PE = "[PipelineExecutor]管道执行器组件";
}
