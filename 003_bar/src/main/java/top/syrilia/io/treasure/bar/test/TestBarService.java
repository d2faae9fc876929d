package top.syrilia.io.treasure.bar.test;

import java.util.List;

/**
 * <p>
 * 测试进度条方法
 * </p>
 *
 */
public interface TestBarService {

    /**
     * <p>
     * 获取任务原始执行参数
     * </p>
     *
     * @param param 请求参数
     * @return 参数列表
     */
    List<Integer> getTaskOriginalData(Integer param);

    /**
     * <p>
     * 进度条执行任务
     * </p>
     *
     * @param sumParam  请求参数
     * @param itemParam 执行任务数据对象
     * @return 布尔任务执行结果
     */
    Boolean execute(Integer sumParam, Integer itemParam);

    /**
     * <p>
     * 进度条执行完成后置流程
     * </p>
     */
    void after();
}
