package top.syrilia.io.treasure.translate.core.service;

/**
 * 翻译服务
 */
public interface ITranslateService {

    /**
     * 把某一类型下的值翻译为显示文本
     *
     * @param type  类型
     * @param value 值
     * @return 显示文本，未找到时为 null
     */
    String translate(String type, String value);
}
