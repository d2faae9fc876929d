/*
 * Binds any enum that implements IBaseEnum from its code, both for request parameters converted by
 * Spring MVC and for JSON bodies read by Jackson. Both paths pass the raw text and the target
 * class to IBaseEnum.from, so the lookup rule lives in one place.
 */
package top.syrilia.io.treasure.webplus.config.sede;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.convert.converter.Converter;
import org.springframework.core.convert.converter.ConverterFactory;
import org.springframework.format.FormatterRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <h1>序列化/反序列化配置</h1>
 * <p>{@link IBaseEnum} 枚举按 code 绑定: 请求参数与 JSON 请求体; 无匹配的 code 绑定为 null</p>
 */
@Configuration(proxyBeanMethods = false)
@SuppressWarnings({"unchecked", "rawtypes"})
public class SeDeConfig implements WebMvcConfigurer {

    @Override
    public void addFormatters(FormatterRegistry registry) {
        // One factory covers every IBaseEnum subtype. Spring asks it for a converter for each
        // target class, and the lambda captures that class so the lookup knows which enum to
        // search.
        registry.addConverterFactory(new ConverterFactory<String, IBaseEnum>() {
            @Override
            public <T extends IBaseEnum> Converter<String, T> getConverter(Class<T> targetType) {
                // The raw Class cast lets the generic target type through; the class-level
                // suppression covers the unchecked cast of the result.
                return source -> (T) IBaseEnum.from((Class) targetType, source);
            }
        });
    }

    @Bean
    public Module baseEnumModule() {
        return new SimpleModule("baseEnumModule") {
            @Override
            public void setupModule(SetupContext context) {
                context.addDeserializers(new Deserializers.Base() {
                    @Override
                    public JsonDeserializer<?> findEnumDeserializer(Class<?> type, DeserializationConfig config, BeanDescription beanDesc) {
                        // Returning null for other enums lets Jackson fall back to its normal
                        // name-based enum handling.
                        if (!IBaseEnum.class.isAssignableFrom(type)) {
                            return null;
                        }
                        return new JsonDeserializer<Object>() {
                            @Override
                            public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                                // The token's text goes to the same lookup that the
                                // request-parameter converter uses.
                                return IBaseEnum.from((Class) type, p.getValueAsString());
                            }
                        };
                    }
                });
            }
        };
    }
}
