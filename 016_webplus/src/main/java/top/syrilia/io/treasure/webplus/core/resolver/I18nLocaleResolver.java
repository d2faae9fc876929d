/*
 * Builds a Locale from the Content-Language request header, which must hold a language and a
 * country joined by an underscore, and falls back to Locale.CHINA for anything else. setLocale
 * stores nothing, so the locale always comes from the header.
 */
package top.syrilia.io.treasure.webplus.core.resolver;

import cn.hutool.core.util.StrUtil;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.web.servlet.LocaleResolver;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.resolver
 * @className I18nLocaleResolver
 * @description 根据请求头 Content-Language 解析本地化
 */
public class I18nLocaleResolver implements LocaleResolver {

    private static final Logger log = LoggerFactory.getLogger(I18nLocaleResolver.class);
    /**
     * 合法头部语言数组长度
     **/
    private static final int LEGAL_LANGUAGE_HEADER_ARR_SIZE = 2;


    /**
     * 解析当前请求的本地化
     */
    @Override
    public Locale resolveLocale(HttpServletRequest httpServletRequest) {
        // 获取请求头里面的国际化配置
        String language = httpServletRequest.getHeader(HttpHeaders.CONTENT_LANGUAGE);
        Locale locale = null;
        // 如果不为空，则设置为指定的语言国际化
        if (StrUtil.isNotBlank(language)) {
            // Example: "en_US" splits into ["en","US"], giving Locale("en","US"). "en", "en-US" or
            // "en_US_x" give one or three parts and fall through to the default.
            String[] split = language.split(StrUtil.UNDERLINE);
            if (LEGAL_LANGUAGE_HEADER_ARR_SIZE == split.length) {
                locale = new Locale(split[0], split[1]);
            }
        }
        // 如果没有配置国际化，则使用默认的国际化：中文
        if (locale == null) {
            // This is reached for a missing or blank header and for any value that does not split
            // into exactly two parts.
            locale = Locale.CHINA;
        }

        return locale;
    }

    /**
     * 设置当前请求的本地化
     */
    @Override
    public void setLocale(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Locale locale) {
        // Nothing is kept, so a later resolveLocale call still reads only the header.
        log.info("[webplus] I18nConfig setLocale() 执行");
    }
}
