/*
 * MockMvc tests for the webplus features, run against the example application and the
 * WebplusTestController endpoints. They cover localized result messages, log output, masking of
 * secret parameters, validation messages, the global exception handler and its sender, string
 * trimming, exception and bind-error results, the custom constraint annotations, and file
 * download, zip and view responses. Log assertions read console output captured by
 * OutputCaptureExtension. One test switches the global exception message flag at runtime and
 * resets it in finally, because other tests share the same context.
 */
package com.syrilia.treasure.example.webplus;

import com.syrilia.treasure.example.AbstractExampleTest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.validation.Validator;

import lombok.Data;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;

import top.syrilia.io.treasure.webplus.core.validator.annotation.AllowableValues;
import top.syrilia.io.treasure.webplus.core.validator.annotation.BanValues;
import top.syrilia.io.treasure.webplus.core.validator.annotation.ChooseRequired;
import top.syrilia.io.treasure.webplus.core.validator.annotation.IdCard;
import top.syrilia.io.treasure.webplus.core.validator.annotation.Mobile;
import top.syrilia.io.treasure.webplus.core.validator.annotation.Numbers;
import top.syrilia.io.treasure.webplus.core.validator.annotation.WhenRequired;
import top.syrilia.io.treasure.webplus.autoconfigure.WebPlusProperties;
import top.syrilia.io.treasure.webplus.exception.BusinessException;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * OutputCaptureExtension injects CapturedOutput into the tests that assert on log text.
 */
@ExtendWith(OutputCaptureExtension.class)
class WebplusTest extends AbstractExampleTest {

    /**
     * Sender bean whose static message list the exception test clears and then inspects.
     */
    @Autowired
    private RecordingExceptionMsgSender sender;

    /**
     * Bean Validation validator used to check the Form constraints directly, without an endpoint.
     */
    @Autowired
    private Validator validator;

    /**
     * The shared properties bean; changing it affects every test in the same context until it is
     * reset.
     */
    @Autowired
    private WebPlusProperties webPlusProperties;

    @Test
    void indexAnswersLocalizedSuccess() throws Exception {
        // With no Content-Language header the default message is Chinese; en_US switches the same
        // success result to English.
        mockMvc.perform(get("/")).andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.message").value("操作成功"));
        mockMvc.perform(get("/common/webplus")).andExpect(jsonPath("$.message").value("操作成功"));
        mockMvc.perform(get("/").header("Content-Language", "en_US")).andExpect(jsonPath("$.message").value("Operation succeeded"));
    }

    @Test
    void debugLogAndAsyncLog(CapturedOutput output) throws Exception {
        mockMvc.perform(get("/common/webplus/test/debug-log").param("param", "x")).andExpect(jsonPath("$.code").value(200));
        // The debug-log aspect writes its tag and the method signature to stdout.
        assertThat(output.getOut()).contains("[DebugLogAspect]", "debugLog(..)");
        mockMvc.perform(get("/common/webplus/test/async-log").param("count", "3")).andExpect(jsonPath("$.message").value("操作成功"));
        // With count 3, the captured output must already contain the "第2条" line and must not yet
        // contain "第3条".
        assertThat(output.getOut()).contains("第2条").doesNotContain("第3条");
    }

    @Test
    void secretParamsAreMaskedInRequestLog(CapturedOutput output) throws Exception {
        // The token goes in the query string and the password as a form parameter, to check
        // masking on both paths.
        mockMvc.perform(post("/?access_token=tk-456").param("username", "alice").param("password", "pw-123"));
        // The username stays visible while the token value appears as ****** and the password
        // value not at all.
        assertThat(output.getOut()).contains("alice", "access_token=******").doesNotContain("tk-456", "pw-123");
    }

    @Test
    void validationMessageIsLocalized() throws Exception {
        // Seven characters break the 1..6 length rule, so the result is code 400 with the
        // localized constraint text; "ok" passes and is echoed as the message.
        mockMvc.perform(get("/common/webplus/test/valid-ina").param("msg", "1234567"))
                .andExpect(jsonPath("$.code").value(400)).andExpect(jsonPath("$.message", containsString("长度必须在1到6之间")));
        mockMvc.perform(get("/common/webplus/test/valid-ina").param("msg", "1234567").header("Content-Language", "en_US"))
                .andExpect(jsonPath("$.message", containsString("length must be between 1 and 6")));
        mockMvc.perform(get("/common/webplus/test/valid-ina").param("msg", "ok")).andExpect(jsonPath("$.message").value("ok"));
    }

    @Test
    void globalExceptionIsAnsweredAndSent() throws Exception {
        // With the flag unset the handler still answers 500 with its generic message; the sender
        // is not involved yet.
        mockMvc.perform(get("/common/webplus/test/ex-ms-se")).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.message").value("系统运行时异常"));
        // globalExMsgHandlerEnabled: true, as a user sets it, for this test only
        webPlusProperties.setGlobalExMsgHandlerEnabled(true);
        // Cleared so that earlier handler calls cannot satisfy the anyMatch checks below.
        sender.messages.clear();
        try {
            // a content of its own: MockHttpServletRequest shares one empty reader, which the sender closes
            mockMvc.perform(get("/common/webplus/test/ex-ms-se").content("")).andExpect(jsonPath("$.code").value(500));
            // "/ by zero" is the ArithmeticException message, so the sent text carries both the
            // request path and the cause.
            assertThat(sender.messages).anyMatch(m -> m.contains("/common/webplus/test/ex-ms-se") && m.contains("/ by zero"));
            // a JSON body stays readable for the sender (RepeatableFilter)
            mockMvc.perform(post("/common/enums/test/se-de-bo").contentType(MediaType.APPLICATION_JSON).content("{\"flag\":9}"))
                    .andExpect(jsonPath("$.code").value(400));
            // The 400 here comes from the flag value 9 being rejected, yet the sender can still
            // read the original JSON body.
            assertThat(sender.messages).anyMatch(m -> m.contains("{\"flag\":9}"));
        } finally {
            // Sets the flag back to null in finally, so a failed assertion cannot leave the
            // handler switched on for other tests.
            webPlusProperties.setGlobalExMsgHandlerEnabled(null);
        }
    }

    @Test
    void stringsAreTrimmed() throws Exception {
        // p1 is trimmed at its ends, p2 is left as sent, and p3 loses its inner space too (" a b "
        // becomes "ab"); the JSON body below must behave the same.
        mockMvc.perform(get("/common/webplus/test/str-trim").param("p1", " a ").param("p2", " b ").param("p3", " a b "))
                .andExpect(jsonPath("$.data.p1").value("a")).andExpect(jsonPath("$.data.p2").value(" b "))
                .andExpect(jsonPath("$.data.p3").value("ab"));
        mockMvc.perform(post("/common/webplus/test/str-trim").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"p1\":\" a \",\"p2\":\" b \",\"p3\":\" a b \"}"))
                .andExpect(jsonPath("$.data.p1").value("a")).andExpect(jsonPath("$.data.p2").value(" b "))
                .andExpect(jsonPath("$.data.p3").value("ab"));
        // @Trim also works on an array element and on " 7 " before it is converted, giving the
        // Integer 7.
        mockMvc.perform(get("/test-webplus/trim-params").param("names", " a ").param("num", " 7 "))
                .andExpect(jsonPath("$.data.names[0]").value("a")).andExpect(jsonPath("$.data.num").value(7));
        mockMvc.perform(post("/test-webplus/trim-text").contentType(MediaType.TEXT_PLAIN).content(" a "))
                .andExpect(jsonPath("$.data").value("a"));
        // Inside a JSON map the string in the nested list is trimmed, while the number 1 passes
        // through unchanged.
        mockMvc.perform(post("/test-webplus/trim-map").contentType(MediaType.APPLICATION_JSON).content("{\"tags\":[\" a \"],\"num\":1}"))
                .andExpect(jsonPath("$.data.num").value(1)).andExpect(jsonPath("$.data.tags[0]").value("a"));
    }

    @Test
    void exceptionsAndBindErrorsBecomeFailureResults() throws Exception {
        // The BusinessException message is built as "[module]:" plus the localized template filled
        // with "boom".
        mockMvc.perform(get("/test-webplus/business")).andExpect(jsonPath("$.message").value("[test]:业务异常:boom"));
        mockMvc.perform(get("/test-webplus/business").header("Content-Language", "en_US"))
                .andExpect(jsonPath("$.message").value("[test]:Business error: boom"));
        // "abc" cannot bind to Integer, so the result is 400 and names the field; "0" binds but
        // fails @Min(1), also 400.
        mockMvc.perform(get("/test-webplus/bind").param("num", "abc"))
                .andExpect(jsonPath("$.code").value(400)).andExpect(jsonPath("$.message", containsString("参数绑定异常:num:")));
        mockMvc.perform(get("/test-webplus/bind").param("num", "0")).andExpect(jsonPath("$.code").value(400));
        mockMvc.perform(get("/test-webplus/time").param("time", "2024-01-02T03:04:05"))
                .andExpect(jsonPath("$.data").value("2024-01-02T03:04:05"));
        // failure() with no arguments gives code 500 and "FAIL"; with data, the list comes back as
        // $.data.
        mockMvc.perform(get("/test-webplus/failure")).andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.message").value("FAIL"));
        mockMvc.perform(get("/test-webplus/failure").param("data", "x")).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.data[0]").value("x"));
        // outside a request the message resolves too
        assertThat(new BusinessException("test", "boom").getMessage()).endsWith("boom");
    }

    @Test
    void constraintsRejectBadAndPassGood() {
        // Each field satisfies its constraint; a and b are both set for ChooseRequired, and type
        // "1" requires b, which is "2".
        Form good = new Form();
        good.setAllow("x");
        good.setBan("fine");
        good.setIdCard("11010519491231002X");
        good.setNum("123");
        good.setMobile("中文");
        good.setA("1");
        good.setType("1");
        good.setB("2");
        assertThat(validator.validate(good)).isEmpty();
        // Each annotated field gets a value its constraint rejects; a and b stay null, which trips
        // ChooseRequired, and type "1" with b null trips WhenRequired.
        Form bad = new Form();
        bad.setAllow("z");
        bad.setBan("a bad word");
        bad.setIdCard("123");
        bad.setNum("12a");
        bad.setMobile("abc");
        bad.setType("1");
        // Collecting the annotation simple names into a set collapses repeated violations of one
        // annotation, so exactly seven names are expected.
        Set<String> failed = validator.validate(bad).stream()
                .map(v -> v.getConstraintDescriptor().getAnnotation().annotationType().getSimpleName()).collect(Collectors.toSet());
        assertThat(failed).containsExactlyInAnyOrder("AllowableValues", "BanValues", "IdCard", "Numbers", "Mobile",
                "ChooseRequired", "WhenRequired");
    }

    @Test
    void filesAreDownloadedZippedAndViewed() throws Exception {
        MockHttpServletResponse download = mockMvc.perform(get("/test-webplus/download")).andReturn().getResponse();
        assertThat(download.getContentAsString()).isEqualTo("hello");
        // The space in the name is percent-encoded in the RFC 5987 filename* form.
        assertThat(download.getHeader("Content-Disposition")).contains("filename*=UTF-8''my%20report.txt");
        byte[] zip = mockMvc.perform(get("/test-webplus/zip")).andReturn().getResponse().getContentAsByteArray();
        Map<String, String> entries = new LinkedHashMap<>();
        // Reads every zip entry into an insertion-ordered map so the check below covers both order
        // and content.
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertThat(entries).containsExactly(Map.entry("a.txt", "a.txt"), Map.entry("b.txt", "b.txt"));
        // the UTF-8 bytes of the name go out as header bytes
        String name = new String("报表.txt".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        mockMvc.perform(get("/test-webplus/view")).andExpect(header().string("Content-Disposition", "attachment;filename=" + name))
                .andExpect(r -> assertThat(r.getResponse().getContentAsString()).isEqualTo("view"));
        // addContentDisposition alone sets the same header as the view, without writing a body.
        mockMvc.perform(get("/test-webplus/disposition")).andExpect(header().string("Content-Disposition", "attachment;filename=" + name));
        Path file = Files.writeString(Files.createTempFile("webplus", ".txt"), "file");
        assertThat(mockMvc.perform(get("/test-webplus/download-file").param("path", file.toString())).andReturn().getResponse()
                .getContentAsString()).isEqualTo("file");
        // On Linux each /proc/self/fd entry links to an open file; if none links to the temp file,
        // the download closed it.
        try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            // the file is closed once downloaded
            assertThat(fds.map(fd -> {
                try {
                    return Files.readSymbolicLink(fd);
                } catch (IOException e) {
                    // Entries that vanish or cannot be read keep their own path, which never
                    // equals the temp file.
                    return fd;
                }
            })).doesNotContain(file);
        }
        Files.delete(file);
        // maxSize is expected to be pageNum × pageSize = 3 × 5 = 15.
        mockMvc.perform(get("/test-webplus/page").param("pageNum", "3").param("pageSize", "5").param("orderByColumn", "id"))
                .andExpect(jsonPath("$.data.pageNum").value(3)).andExpect(jsonPath("$.data.pageSize").value(5))
                .andExpect(jsonPath("$.data.orderByColumn").value("id")).andExpect(jsonPath("$.data.maxSize").value(15));
    }

    /**
     * Class-level rules tie field pairs together: one of a or b must be set, and b is required
     * when type is "1".
     */
    @Data
    @ChooseRequired(filedNames = {"a", "b"})
    @WhenRequired(conditionFiledName = "type", conditionFiledValue = "1", requiredFileName = "b")
    static class Form {
        @AllowableValues(strValues = {"x", "y"})
        private String allow;
        @BanValues(banValues = {"bad"})
        private String ban;
        @IdCard
        private String idCard;
        @Numbers
        private String num;
        @Mobile
        private String mobile;
        private String a;
        private String b;
        private String type;
    }
}
