/*
 * Registers a Spring LocaleResolver bean and defines a nested resolver that reads the
 * Content-Language header in language_COUNTRY form, falling back to Locale.CHINA. The bean is
 * built from the core.resolver class, not from the nested one below.
 */
package top.syrilia.io.treasure.webplus.config;

import cn.hutool.core.util.StrUtil;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.LocaleResolver;

/**
 * <p>
 * spring 国际化基本配置
 * </p>
 */
@Configuration
@Slf4j
public class I18nConfig {
    private static final int  LEGAL_LANGUAGE_HEADER_ARR_SIZE = 2;

    /**
     * 国际化 LocaleResolver 组件
     */
    @Bean
    public LocaleResolver i18nLocaleResolver(){


        return new top.syrilia.io.treasure.webplus.core.resolver.I18nLocaleResolver();
    }


    public static class I18nLocaleResolver implements  LocaleResolver {
        @Override
        public Locale resolveLocale(HttpServletRequest httpServletRequest) {

            String language = httpServletRequest.getHeader("Content-Language");
            // Splitting "en_US" gives ["en", "US"] and Locale("en", "US"), while "en" or "zh_CN_x"
            // has the wrong length and falls through to Locale.CHINA.
            if (StrUtil.isNotBlank(language)){
                // 不为空的话，进行切割
                String[] s = language.split("_");
                // 长度满足的话
                if (LEGAL_LANGUAGE_HEADER_ARR_SIZE == s.length){
                    return new Locale(s[0], s[1]);
                }
            }

            return  Locale.CHINA;
        }

        @Override
        public void setLocale(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Locale locale) {
          // Only logs: the given locale is not stored, so resolveLocale ignores it.
          log.info("[webplus] I18nConfig setLocale() 执行");
        };
    }


}
