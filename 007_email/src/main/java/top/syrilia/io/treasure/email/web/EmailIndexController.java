/*
 * Exposes a POST test endpoint that binds form fields and uploads into EmailDTO and validates
 * them. It then sends the mail through MailUtils and removes the temporary attachment files
 * afterwards, whether sending succeeds or fails.
 */
package top.syrilia.io.treasure.email.web;

import cn.hutool.core.io.FileUtil;

import java.io.File;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.email.model.dto.EmailDTO;
import top.syrilia.io.treasure.email.utils.MailUtils;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

/**
 * @description 邮件索引
 */
@RestController
@RequestMapping("common/email")
public class EmailIndexController implements BaseViewController {

    private static final Logger log = LoggerFactory.getLogger(EmailIndexController.class);

    /**
     * 文本邮件
     *
     * @param email 邮件对象
     * @return 结果
     */
    @PostMapping("/test/s-text")
    public ResultVO<String> testSendText(@ModelAttribute @Validated EmailDTO email) {
        // Converted once and kept, because every call to getAttachmentFiles creates fresh temp
        // files. The same array is sent and then deleted.
        File[] files = email.getAttachmentFiles();
        try {
            MailUtils.sendText(email.getEmailAccount(), email.getSubject(), email.getContent(), true, files);
        } finally {
            // 附件的临时文件在发送后删除
            Arrays.stream(files).forEach(FileUtil::del);
        }
        // Reached only when sending returns normally. An exception from sendText propagates after
        // the finally block has deleted the files.
        return success();
    }
}
