package com.syrilia.treasure.example.email;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.syrilia.treasure.example.AbstractExampleTest;
import com.syrilia.treasure.example.email.support.SmtpServer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

class EmailTest extends AbstractExampleTest {

    @Autowired
    SmtpServer smtpServer;

    @Test
    void sendsOneMessageWithItsAttachmentToTheSmtpServer() throws Exception {
        GreenMail greenMail = smtpServer.get();
        greenMail.purgeEmailFromAllMailboxes();

        mockMvc.perform(multipart("/common/email/test/s-text")
                        .file(new MockMultipartFile("attachments", "note.txt", "text/plain", "attached text".getBytes(StandardCharsets.UTF_8)))
                        .param("emailAccount", "reader@example.test")
                        .param("subject", "测试主题")
                        .param("content", "<b>hello</b>"))
                .andExpect(jsonPath("$.code").value(200));

        assertThat(greenMail.waitForIncomingEmail(5000, 1)).isTrue();
        MimeMessage[] messages = greenMail.getReceivedMessages();
        assertThat(messages).hasSize(1);
        MimeMessage message = messages[0];
        assertThat(message.getSubject()).isEqualTo("测试主题");
        assertThat(message.getAllRecipients()[0]).hasToString("reader@example.test");
        MimeMultipart multipart = (MimeMultipart) message.getContent();
        assertThat(multipart.getCount()).isEqualTo(2);
        Part attachment = multipart.getBodyPart(0);
        assertThat(attachment.getDisposition()).isEqualTo(Part.ATTACHMENT);
        assertThat(attachment.getFileName()).endsWith("note.txt");
        assertThat(GreenMailUtil.getBody(attachment)).isEqualTo("attached text");
        assertThat(GreenMailUtil.getBody(multipart.getBodyPart(1))).isEqualTo("<b>hello</b>");
    }

    @Test
    void malformedAddressOrEmptySubjectIsRefused() throws Exception {
        GreenMail greenMail = smtpServer.get();
        greenMail.purgeEmailFromAllMailboxes();

        mockMvc.perform(multipart("/common/email/test/s-text")
                        .param("emailAccount", "not-an-address").param("subject", "").param("content", "c"))
                .andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.message").value(org.hamcrest.Matchers.containsString("错误的邮箱账号")))
                .andExpect(jsonPath("$.message").value(org.hamcrest.Matchers.containsString("邮件主题不能为空")));

        assertThat(greenMail.waitForIncomingEmail(500, 1)).isFalse();
        assertThat(Arrays.asList(greenMail.getReceivedMessages())).isEmpty();
    }
}
