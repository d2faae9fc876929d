/*
 * Extends the Hutool Spring helper with shortcuts for the current AOP proxy, event publishing with
 * persistence, and reading the server port and context path from the Environment. It also adds
 * bean lookups that return null instead of throwing BeansException. All of them read the
 * application context held by the Hutool base class, so they depend on that context being set.
 */
package top.syrilia.io.treasure.base.util.spring;

import cn.hutool.extra.spring.SpringUtil;

import java.util.Map;

import org.springframework.aop.framework.AopContext;
import org.springframework.beans.BeansException;
import org.springframework.core.env.Environment;

import top.syrilia.io.treasure.base.core.event.BaseEvent;
import top.syrilia.io.treasure.base.core.event.IEvent;

public class SpringUtils extends SpringUtil {

    private static final String S_P = "server.port";
    private static final String S_C_P = "server.servlet.context-path";

    /**
     * 将当前类的代理对象返回。用于解决aop。
     */
    public static <T> T getAopProxy(T invoker) {
        // AopContext.currentProxy() throws IllegalStateException unless proxy exposure is enabled
        // and the call runs inside a proxied method invocation.
        return (T) AopContext.currentProxy();
    }

    public static void publishEvent(BaseEvent event){
        // Every IEvent bean saves the event before it is published to listeners, so the save has
        // already happened if a listener fails afterwards.
        Map<String, IEvent> events = SpringUtil.getBeansOfType(IEvent.class);
        // 持久化
        events.forEach((eName,ev)->ev.saveEvent(event));
        // 事件发布
        SpringUtil.publishEvent(event);
    }


    public static String getPort(){
        // Returns the raw string, or null when server.port is not set in any property source.
        return getEnvironment().getProperty(S_P);
    }

    public static String getContentPath(){
        return getEnvironment().getProperty(S_C_P);
    }

    public static Environment getEnvironment(){
        return getApplicationContext().getEnvironment();
    }

    /**
     * Returns null when no such bean exists or it cannot be created. The cast is unchecked, so a
     * wrong T shows up as a ClassCastException at the caller.
     */
    public static <T> T safeGetBean(String name){
        try {
            return (T)getBeanFactory().getBean(name);
        } catch (BeansException e) {
            return null;
        }
    }
    public static <T> T safeGetBean(Class<T>  clazz){
        try {
            return getBeanFactory().getBean(clazz);
        } catch (BeansException e) {
            return null;
        }
    }

    public static <T> T safeGetBean(String name,Class<T>  clazz){
        try {
            return getBeanFactory().getBean(name,clazz);
        } catch (BeansException e) {
            return null;
        }
    }


    private SpringUtils(){

    }
}
