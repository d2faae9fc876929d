/*
 * Tests the email starter end to end through MockMvc and an embedded GreenMail SMTP server that
 * SmtpServer supplies. A valid multipart request must deliver exactly one MIME message, with the
 * attachment as the first part and the HTML content as the second, and must leave no temporary
 * copy of the attachment behind. Invalid input must get code 400 and send nothing. Calling init on
 * the autoconfiguration must log the settings without the password. All tests share one GreenMail
 * instance, so each test that sends mail purges the mailboxes first.
 */
package com.syrilia.treasure.example.email;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.syrilia.treasure.example.AbstractExampleTest;
import com.syrilia.treasure.example.email.support.SmtpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.mock.web.MockMultipartFile;

import top.syrilia.io.treasure.email.autoconfigure.EmailAutoconfiguration;
import top.syrilia.io.treasure.email.autoconfigure.EmailProperties;

@ExtendWith(OutputCaptureExtension.class)
class EmailTest extends AbstractExampleTest {

    @Autowired
    SmtpServer smtpServer;

    @Autowired
    EmailAutoconfiguration emailAutoconfiguration;

    @Autowired
    EmailProperties emailProperties;

    @Test
    void sendsOneMessageWithItsAttachmentToTheSmtpServer() throws Exception {
        // get() starts the shared server on its first call. The purge stops messages from an
        // earlier test from counting toward this test's wait for one message.
        GreenMail greenMail = smtpServer.get();
        greenMail.purgeEmailFromAllMailboxes();
        // Temporary attachment copies named temp_*_note.txt are listed before the request. The
        // final assertion then compares against this snapshot, so leftovers from other runs don't
        // fail the test.
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        FilenameFilter attachmentCopies = (dir, name) -> name.startsWith("temp_") && name.endsWith("_note.txt");
        List<String> copiesBefore = Arrays.asList(tmp.list(attachmentCopies));

        mockMvc.perform(multipart("/common/email/test/s-text")
                        .file(new MockMultipartFile("attachments", "note.txt", "text/plain", "attached text".getBytes(StandardCharsets.UTF_8)))
                        .param("emailAccount", "reader@example.test")
                        .param("subject", "测试主题")
                        .param("content", "<b>hello</b>"))
                .andExpect(jsonPath("$.code").value(200));

        // Waits up to 5000 ms for one message to arrive; false means nothing was delivered in
        // time.
        assertThat(greenMail.waitForIncomingEmail(5000, 1)).isTrue();
        MimeMessage[] messages = greenMail.getReceivedMessages();
        assertThat(messages).hasSize(1);
        MimeMessage message = messages[0];
        assertThat(message.getSubject()).isEqualTo("测试主题");
        assertThat(message.getAllRecipients()[0]).hasToString("reader@example.test");
        // An attachment makes the content a MimeMultipart: part 0 holds the attachment and part 1
        // holds the HTML body.
        MimeMultipart multipart = (MimeMultipart) message.getContent();
        assertThat(multipart.getCount()).isEqualTo(2);
        Part attachment = multipart.getBodyPart(0);
        assertThat(attachment.getDisposition()).isEqualTo(Part.ATTACHMENT);
        // endsWith rather than equals, so a prefix added to the stored file name still passes.
        assertThat(attachment.getFileName()).endsWith("note.txt");
        assertThat(GreenMailUtil.getBody(attachment)).isEqualTo("attached text");
        assertThat(GreenMailUtil.getBody(multipart.getBodyPart(1))).isEqualTo("<b>hello</b>");
        // the attachment's temporary copy is gone once the message is sent
        assertThat(tmp.list(attachmentCopies)).containsExactlyInAnyOrderElementsOf(copiesBefore);
    }

    @Test
    void startupLogLeavesOutThePassword(CapturedOutput output) {
        // The password is set on the shared properties bean and cleared in finally, so the value
        // never leaks into other tests even if init throws.
        emailProperties.setPass("mail-secret-pw");
        try {
            emailAutoconfiguration.init();
        } finally {
            emailProperties.setPass(null);
        }
        // The log must show its settings header while leaving out the password value.
        assertThat(output.getOut()).contains("读取到的配置如下").doesNotContain("mail-secret-pw");
    }

    @Test
    void malformedAddressOrEmptySubjectIsRefused() throws Exception {
        GreenMail greenMail = smtpServer.get();
        greenMail.purgeEmailFromAllMailboxes();

        // The address and the empty subject are both invalid, and both messages are expected in
        // the same 400 response.
        mockMvc.perform(multipart("/common/email/test/s-text")
                        .param("emailAccount", "not-an-address").param("subject", "").param("content", "c"))
                .andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.message").value(org.hamcrest.Matchers.containsString("错误的邮箱账号")))
                .andExpect(jsonPath("$.message").value(org.hamcrest.Matchers.containsString("邮件主题不能为空")));

        // A 500 ms wait that returns false shows no message arrived; the next line confirms the
        // mailboxes are still empty.
        assertThat(greenMail.waitForIncomingEmail(500, 1)).isFalse();
        assertThat(Arrays.asList(greenMail.getReceivedMessages())).isEmpty();
    }
}
