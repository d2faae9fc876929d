package top.syrilia.io.treasure.webplus.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

import top.syrilia.io.treasure.webplus.autoconfigure.WebPlusAutoconfiguration;
import top.syrilia.io.treasure.webplus.config.I18nConfig;
import top.syrilia.io.treasure.webplus.config.MapStructPlusConfig;
import top.syrilia.io.treasure.webplus.config.ValidateConfig;
import top.syrilia.io.treasure.webplus.config.filter.WebplusFilterConfig;
import top.syrilia.io.treasure.webplus.config.sede.SeDeConfig;
import top.syrilia.io.treasure.webplus.config.web.WebPlusWebMvcConfig;
import top.syrilia.io.treasure.webplus.exception.DefaultGlobalExceptionMsgSender;
import top.syrilia.io.treasure.webplus.exception.GlobalExceptionHandler;

/***************************************************
 * @description Web-Plus开启注解
 **************************************************/
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(value={
        WebPlusAutoconfiguration.class,
        MapStructPlusConfig.class,
        WebplusFilterConfig.class,
        SeDeConfig.class,
        WebPlusWebMvcConfig.class,
        GlobalExceptionHandler.class,
        I18nConfig.class,
        ValidateConfig.class,
        // 默认的异常信息消息通知实现
        DefaultGlobalExceptionMsgSender.class
})
public @interface EnableWebplus {
}
