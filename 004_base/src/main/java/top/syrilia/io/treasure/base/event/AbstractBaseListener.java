/*
 * Spring listener base that logs each event as JSON, then dispatches it to the subclass handler.
 * If IEvent beans exist and the event has an id, each bean decides whether the handler runs and is
 * told of success afterwards. Otherwise the handler runs once without checks.
 */
package top.syrilia.io.treasure.base.event;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.json.JSONUtil;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;

import top.syrilia.io.treasure.base.core.event.BaseEvent;
import top.syrilia.io.treasure.base.util.spring.SpringUtils;

/**
 * 抽象事件监听器
 *
 * @param <T> 继承基础事件类
 */
public abstract class AbstractBaseListener<T extends BaseEvent> implements ApplicationListener<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractBaseListener.class);

    protected abstract void handler(T event);

    @Override
    public void onApplicationEvent(T event) {

        log.info("[base]抽象事件监听器,开始执行,事件对象:{}", JSONUtil.toJsonStr(event));

        Map<String, IEvent> eventServices = SpringUtils.getBeansOfType(IEvent.class);

        // 无事件服务或无事件id时按普通方式执行,否则由事件服务判断是否执行并在成功后修改状态
        if (CollUtil.isEmpty(eventServices) || Objects.isNull(event.getEventId())) {
            log.warn("[base]抽象事件监听器,缺失事件对象id或未找到事件服务,将已普通方式运行,不能保证监听执行成功以及重发功能");
            handler(event);
            return;
        }

        // Each bean that answers true triggers its own handler run, so two such beans run it
        // twice.
        eventServices.forEach((eName, eService) -> {
            if (eService.isNeedExecute(event.getEventId())) {
                log.info("[base]抽象事件监听器,开始执行,eventId:{}", event.getEventId());
                handler(event);
                log.info("[base]抽象事件监听器,执行成功,进行状态修复,eventId:{}", event.getEventId());
                // Reached only if the handler returns normally; an exception skips this call and
                // the remaining beans.
                eService.succeed(event.getEventId());
            }
        });
    }
}
