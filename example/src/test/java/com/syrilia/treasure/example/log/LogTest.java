/*
 * Tests each part of the log starter. Request logs are handed to ReLog callbacks, method logs come
 * from the param, result and throwing annotations, operation logs are published as events, login
 * log events reach their default listener, and the trace aspect logs calls. Captured stdout is
 * matched against the expected log line formats. LogRecorder collects what the callbacks and
 * listeners receive. Because that recorder bean is shared and only ever appended to, each test
 * picks out its own entries by a unique value.
 */
package com.syrilia.treasure.example.log;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import com.syrilia.treasure.example.AbstractExampleTest;
import com.syrilia.treasure.example.log.support.LogRecorder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.log.opertate.enums.ExeStatus;
import top.syrilia.io.treasure.log.opertate.event.LoginLogEvent;
import top.syrilia.io.treasure.log.opertate.model.LoginLogBO;
import top.syrilia.io.treasure.log.opertate.model.OperateLogBO;
import top.syrilia.io.treasure.log.request.model.ReLog;

@ExtendWith(OutputCaptureExtension.class)
class LogTest extends AbstractExampleTest {

    @Autowired
    LogRecorder recorder;

    @Autowired
    LogTarget target;

    @Test
    void requestLogHandsOneReLogPerRequestToTheCallbacks() throws Exception {
        // The servlet path is set to the same path as the request URI.
        mockMvc.perform(get("/common/logs/test/methods").servletPath("/common/logs/test/methods").param("name", "relog").header("X-Trace", "t1"))
                .andExpect(status().isOk());

        // The recorder holds ReLogs from every request in the context, so this filter keeps the
        // entry whose URL matches and whose name parameter is "relog". Parameters map to String
        // arrays, so [0] is the first value.
        ReLog reLog = recorder.reLogs.stream().filter(r -> "/common/logs/test/methods".equals(r.getReUrl())
                && r.getResBody().containsKey("name") && "relog".equals(r.getResBody().get("name")[0])).findFirst().orElseThrow();
        assertThat(reLog.getReqHeaders()).containsEntry("X-Trace", "t1");
        assertThat(reLog.getReIp()).isEqualTo("127.0.0.1");
        assertThat(reLog.getReAddress()).isEqualTo("127.0.0.1");
        // The endpoint echoes name in the message field of its response.
        assertThat(reLog.getRespBody()).hasFieldOrPropertyWithValue("message", "relog");
        assertThat(reLog.getConsumeTime()).isNotNull().isGreaterThanOrEqualTo(0L);
    }

    @Test
    void methodLogEndpointLogsThroughMeLogAtTheConfiguredLevel(CapturedOutput output) throws Exception {
        mockMvc.perform(get("/common/logs/test/methods").param("name", "melog"))
                .andExpect(jsonPath("$.message").value("melog"));

        // Expects an INFO line that holds the annotation's label, the controller method, the
        // parameters as JSON, the result, and the time taken in ms.
        assertThat(output.getOut()).containsPattern(" INFO .*\\[测试方法日志]top.syrilia.io.treasure.log.web.LogIndexController"
                + ".testMeLog,参数:\\{\"name\":\"melog\"},返回结果:.*melog.*,耗时:\\d+ms");
        // the annotation keeps the default callback, which logs the method info with its time
        assertThat(output.getOut()).containsPattern("(?s)方法信息\\{\\s*\"classAllName\": \"top.syrilia.io.treasure.log.web"
                + ".LogIndexController\",.*?\"methodName\": \"testMeLog\",.*?\"takeTime\": \\d+");
    }

    @Test
    void onlyTheCallbackTheAnnotationNamesRuns(CapturedOutput output) {
        // chosen names LogRecorder as its callback, while result keeps the default one.
        target.chosen("dora");
        target.result("erin");

        // Element 2 of each recorded array is the parameter map, so only the "dora" call reaches
        // the recorder.
        assertThat(recorder.meLogs).anyMatch(c -> "dora".equals(((Map<?, ?>) c[2]).get("name")))
                .noneMatch(c -> "erin".equals(((Map<?, ?>) c[2]).get("name")));
        // The default callback prints a line for result only, which shows that naming a callback
        // replaces the default one instead of adding to it.
        assertThat(output.getOut()).contains("LogTarget类,result方法,方法日志回调执行")
                .doesNotContain("LogTarget类,chosen方法,方法日志回调执行");
    }

    @Test
    void paramResultAndThrowingAnnotationsEachLogTheirPart(CapturedOutput output) {
        target.param("alice", "secret-pw");
        assertThat(target.result("bob")).isEqualTo("result bob");
        assertThatThrownBy(() -> target.fail("carol")).hasMessage("boom carol");

        // In (?m) mode, $ requires the parameter line to end right after the name, so the filtered
        // password is never printed. Exceptions are logged at ERROR level.
        assertThat(output.getOut())
                .containsPattern("(?m) INFO .*\\[参数日志]com.syrilia.treasure.example.log.LogTarget.param\\(LogTarget.java:\\d+\\),参数:"
                        + "\\{\"name\":\"alice\"}$")
                .containsPattern(" INFO .*\\[结果日志]com.syrilia.treasure.example.log.LogTarget.result.*,返回结果:result bob")
                .containsPattern(" ERROR .*\\[异常日志]com.syrilia.treasure.example.log.LogTarget.fail,异常信息:boom carol");
    }

    @Test
    void operationLogRecordsTheCallAndItsFailure() throws Exception {
        mockMvc.perform(get("/common/logs/test/ops").param("name", "op-ok")).andExpect(status().isOk());
        // The operation log's requestParam is the parameters as JSON, which picks out this call.
        OperateLogBO ok = recorder.operateLogs.stream().filter(o -> "{\"name\":\"op-ok\"}".equals(o.getRequestParam()))
                .findFirst().orElseThrow();
        assertThat(ok.getExeStatus()).isEqualTo(ExeStatus.SUCCESS);
        assertThat(ok.getModule()).isEqualTo("[log]日志场景启动器");
        assertThat(ok.getRemark()).isEqualTo("测试操作日志");
        assertThat(ok.getRequestUrl()).isEqualTo("/common/logs/test/ops");
        assertThat(ok.getRequestType()).isEqualTo("GET");
        assertThat(ok.getRequestMethod()).isEqualTo("top.syrilia.io.treasure.log.web.LogIndexController.testOperateLog()");
        // No user is logged in, so the operator is recorded as anonymous.
        assertThat(ok.getOperatorUserName()).isEqualTo("anonymous");
        assertThat(ok.getResponseResult()).contains("\"message\":\"op-ok\"");

        // failOp is called directly rather than through MockMvc, so a request is bound to the
        // thread by hand. This gives the operation aspect a POST to /orders to record.
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/orders");
        request.setParameter("name", "op-bad");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            assertThatThrownBy(() -> target.failOp("op-bad")).hasMessage("op failed op-bad");
        } finally {
            // Resetting unbinds the fake request so later code on this thread doesn't see it.
            RequestContextHolder.resetRequestAttributes();
        }
        OperateLogBO failed = recorder.operateLogs.stream().filter(o -> "{\"name\":\"op-bad\"}".equals(o.getRequestParam()))
                .findFirst().orElseThrow();
        assertThat(failed.getExeStatus()).isEqualTo(ExeStatus.FAIL);
        assertThat(failed.getErrorMsg()).isEqualTo("op failed op-bad");
        assertThat(failed.getRequestType()).isEqualTo("POST");
        // A call that throws has no response to record.
        assertThat(failed.getResponseResult()).isNull();
    }

    @Test
    void loginLogEventReachesItsListener(CapturedOutput output) {
        LoginLogBO login = new LoginLogBO();
        login.setUserName("login-user");
        login.setStatus(ExeStatus.SUCCESS);
        // The event is published through the application context, and the default login listener
        // logs the record as JSON.
        SpringUtils.publishEvent(new LoginLogEvent(login));

        assertThat(output.getOut()).contains("[LoginLogDefaultListener]登录日志默认监听,执行,日志内容:")
                .contains("\"userName\":\"login-user\"");
    }

    @Test
    void traceAspectLogsArgumentsResultAndTimeOfApplicationCode(CapturedOutput output) {
        // LogTarget's package falls under the trace pointcut, so a plain method call is traced.
        assertThat(target.trace("x1")).isEqualTo("traced x1");

        // The trace line holds the class, the method, the arguments as a JSON array, then the
        // result and the cost time.
        assertThat(output.getOut())
                .contains("[TraceLogAspect]追踪日志切面,LogTarget.com.syrilia.treasure.example.log.LogTarget.trace(),req:[\"x1\"]")
                .containsPattern("LogTarget.trace\\(\\),res:traced x1,costTime:\\d+");
    }
}
