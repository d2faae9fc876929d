/*
 * Implements both callback interfaces of the log starter and listens for operation log events,
 * appending each thing it receives to a public list that LogTest reads. The lists only ever grow,
 * so tests must filter for their own entries.
 */
package com.syrilia.treasure.example.log.support;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.log.method.callback.MeLogCallback;
import top.syrilia.io.treasure.log.method.model.MethodInfo;
import top.syrilia.io.treasure.log.opertate.event.OperateLogEvent;
import top.syrilia.io.treasure.log.opertate.model.OperateLogBO;
import top.syrilia.io.treasure.log.request.callback.ReLogCallBack;
import top.syrilia.io.treasure.log.request.model.ReLog;

/**
 * Keeps what the log starter hands to its callbacks and listeners (outside the trace pointcut's package).
 */
@Component
public class LogRecorder implements ReLogCallBack, MeLogCallback {

    /**
     * Copy-on-write lists allow adds from the starter's callbacks while tests iterate them,
     * without locking.
     */
    public final List<ReLog> reLogs = new CopyOnWriteArrayList<>();

    public final List<Object[]> meLogs = new CopyOnWriteArrayList<>();

    public final List<OperateLogBO> operateLogs = new CopyOnWriteArrayList<>();

    @Override
    public void callback(ReLog reLog) {
        reLogs.add(reLog);
    }

    @Override
    public void callback(Annotation annotation, MethodInfo methodInfo, Map<String, Object> paramMap, Object result) {
        // Element order is annotation, method info, parameter map, result, and LogTest reads index
        // 2 as the parameter map.
        meLogs.add(new Object[]{annotation, methodInfo, paramMap, result});
    }

    @EventListener
    public void onOperateLog(OperateLogEvent event) {
        // The event source is cast to OperateLogBO, so an event with any other source would throw
        // ClassCastException here.
        operateLogs.add((OperateLogBO) event.getSource());
    }
}
