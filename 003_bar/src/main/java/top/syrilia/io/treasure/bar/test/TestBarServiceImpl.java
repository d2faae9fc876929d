/*
 * Stub task service for the progress-bar test: it turns a count into the numbers 1 to that count
 * as work items. For each item it sleeps three seconds, then reports whether param times num is
 * even. It logs when the after step runs.
 */
package top.syrilia.io.treasure.bar.test;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import top.syrilia.io.treasure.base.util.thread.ThreadUtils;

import static top.syrilia.io.treasure.bar.constant.BarConstant.L_P_S;

/**
 * <p>
 * 测试进度条方法
 * </p>
 *
 */
@Service
public class TestBarServiceImpl implements TestBarService {
    private static final Logger log = LoggerFactory.getLogger(TestBarServiceImpl.class);

    @Override
    public List<Integer> getTaskOriginalData(Integer param) {
        // The list's capacity is param, so a null param fails on unboxing and a negative one makes
        // the ArrayList constructor throw; zero gives an empty list.
        List<Integer> integers = new ArrayList<>(param);
        for (int i = 1; i <= param; i++) {
            integers.add(i);
        }
        return integers;
    }

    @Override
    public Boolean execute(Integer param, Integer num) {
        ThreadUtils.sleep(3000L);
        log.info("{},多线程测试进度条执行，当前线程:{}", L_P_S, Thread.currentThread().getName());
        // Example: param 100 and num 3 give 300, which is even, so the result is true; with an
        // even param every item is true.
        return ((param * num) % 2 == 0);
    }

    @Override
    public void after() {
        log.info("{},多线程测试进度条后置处理方法执行...", L_P_S);
    }
}
