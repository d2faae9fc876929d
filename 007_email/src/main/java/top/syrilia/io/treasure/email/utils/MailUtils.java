package top.syrilia.io.treasure.email.utils;

import cn.hutool.extra.mail.MailAccount;
import cn.hutool.extra.mail.MailUtil;
import cn.hutool.extra.spring.SpringUtil;

import java.io.File;

/**
 * <h1>邮件工具</h1>
 * <p>以配置的邮件账号({@link MailAccount} bean)发送邮件</p>
 */
public final class MailUtils {

    private MailUtils() {
    }

    /**
     * 发送邮件
     *
     * @param to      收件人
     * @param subject 主题
     * @param content 内容
     * @param isHtml  内容是否为HTML
     * @param files   附件
     * @return message-id
     */
    public static String sendText(String to, String subject, String content, boolean isHtml, File... files) {
        return MailUtil.send(SpringUtil.getBean(MailAccount.class), to, subject, content, isHtml, files);
    }
}
