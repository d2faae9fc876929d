package top.syrilia.io.treasure.redis.core.queue;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.json.JSONUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;

import top.syrilia.io.treasure.base.util.date.DatePlusUtils;
import top.syrilia.io.treasure.redis.core.RedisServiceImpl;

import static top.syrilia.io.treasure.redis.constant.RedisConstant.L_P_S;

/**
 * @Description: 延迟任务
 **/
public class DelayTaskComponent {

    private static final Logger log = LoggerFactory.getLogger(DelayTaskComponent.class);

    /**
     * 取出并移除分值区间内的任务, 读取与移除在一个脚本中原子执行
     */
    private static final RedisScript<List> PULL_SCRIPT = new DefaultRedisScript<>(
            "local tasks = redis.call('zrangebyscore', KEYS[1], ARGV[1], ARGV[2]) "
                    + "redis.call('zremrangebyscore', KEYS[1], ARGV[1], ARGV[2]) return tasks", List.class);

    @Resource
    private RedisServiceImpl redisServiceImpl;

    @Resource
    private RedisTemplate<Object, Object> redisTemplate;


    /**
     * 放数据
     *
     * @param delayTask 延迟任务
     * @param delayKey  延迟队列的 key
     */
    public void push(DelayTask delayTask, String delayKey) {
        Date startTime = delayTask.getStartTime();
        // The task is serialised before the checks so a dropped task still appears in the warning
        // log.
        String taskJson = JSONUtil.toJsonStr(delayTask);
        if (Objects.isNull(startTime)){
            log.warn("{},{},key:{},任务:{},开始时间空，任务丢弃",L_P_S,"[DelayTaskComponent]延迟任务组件",delayKey,taskJson);
            return;
        }
        // A start time equal to now also counts as not in the future.
        if (startTime.compareTo(DatePlusUtils.getNowDate())<=0){
            log.warn("{},{},key:{},任务:{},开始不是未来的时间，任务丢弃",L_P_S,"[DelayTaskComponent]延迟任务组件",delayKey,taskJson);
            return;
        }
        log.info("{},{},key:{},任务:{}已加入延迟队列",L_P_S,"[DelayTaskComponent]延迟任务组件",delayKey,JSONUtil.toJsonStr(delayTask));
        // The score is the start time in epoch millis. A task 5000 ms ahead of a pull's now is
        // skipped until the clock passes it.
        // The task itself is stored, so pull reads it back as a DelayTask.
        redisServiceImpl.setZsetCacheValue(delayKey, delayTask, Convert.toDouble(startTime.getTime()));
    }

    /**
     * 获取数据
     *
     * @param delayKey 延迟队列的 key
     * @return 已到期的任务
     */
    public Collection<DelayTask> pull(String delayKey) {
        // The same now bounds both the read and the removal, which run as one step, so two
        // pulls never get the same task.
        Double now = Convert.toDouble(System.currentTimeMillis());
        Collection<DelayTask> delayTasks = redisTemplate.execute(PULL_SCRIPT, Collections.singletonList(delayKey),
                0D, now);
        log.info("{},{},key:{},获取延迟任务ids:{}",L_P_S,"[DelayTaskComponent]延迟任务组件",delayKey,JSONUtil.toJsonStr(delayTasks));
        if (CollUtil.isEmpty(delayTasks)) {
            // An empty set is returned, never null.
            return Collections.emptySet();
        }
        return delayTasks;
    }
}
