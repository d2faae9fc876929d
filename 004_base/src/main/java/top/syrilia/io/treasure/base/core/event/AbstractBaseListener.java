/*
 * Wraps a subclass's handler with execution tracking by IEvent beans. If there are no IEvent
 * beans, or the event has no id, the handler runs once with no tracking. Otherwise each bean is
 * asked whether the id still needs to run. The handler runs once for each bean that answers true,
 * and that bean is then told it succeeded.
 */
package top.syrilia.io.treasure.base.core.event;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.json.JSONUtil;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;

public abstract class AbstractBaseListener<T extends BaseEvent> implements ApplicationListener<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractBaseListener.class);

    protected abstract void handler(T event);

    @Override
    public void onApplicationEvent(T event) {
        log.info("{},{},开始执行,事件对象:{}", "[base]基础场景启动器", "[AbstractBaseListener]抽象事件监听器", JSONUtil.toJsonStr(event));

        Map<String, IEvent> eventServices = SpringUtils.getBeansOfType(IEvent.class);

        if (CollUtil.isEmpty(eventServices) || Objects.isNull(event.getEventId())) {
            log.warn("{},{},缺失事件对象id或未找到事件服务,将以普通方式运行,不能保证监听执行成功以及重发功能", "[base]基础场景启动器", "[AbstractBaseListener]抽象事件监听器");
            // 后续流程
            handler(event);
            return;
        }
        eventServices.forEach((eName, eService) -> {
            if (eService.isNeedExecute(event.getEventId())) {
                log.info("{},{},开始执行,eventId:{}", "[base]基础场景启动器", "[AbstractBaseListener]抽象事件监听器", event.getEventId());

                // 后续流程
                handler(event);

                log.info("{},{},执行成功,进行状态修复,eventId:{}", "[base]基础场景启动器", "[AbstractBaseListener]抽象事件监听器", event.getEventId());
                // This line is reached only if the handler returned normally, so an exception
                // leaves the record unmarked.
                eService.succeed(event.getEventId());
            }
        });
    }
}
