/*
 * Serves test endpoints under /common/webplus for debug logging, asynchronous log throughput,
 * localized validation messages, exception handling and string trimming of request parameters and
 * bodies. Every handler builds its reply through the BaseViewController helpers, and the
 * class-level @Validated turns on the parameter constraints.
 */
package top.syrilia.io.treasure.webplus.web.controller;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.Size;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.base.util.optimize.OptimizeUtils;
import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.webplus.annotation.DebugLog;
import top.syrilia.io.treasure.webplus.annotation.Trim;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.web.model.dto.TrimDTO;

@RestController
@RequestMapping("/common/webplus")
@Validated
public class WebPlusIndexController implements BaseViewController {
    private static final Logger log = LoggerFactory.getLogger(WebPlusIndexController.class);

    @GetMapping
    @DebugLog
    public ResultVO<String> index() {
        String address = CharSequenceUtil.format("http://localhost:{}{}",
                SpringUtils.getPort(), ObjectUtil.defaultIfBlank(SpringUtils.getContentPath(), ""));
        log.info("[webplus]场景启动器,本地访问地址:{}", address);
        log.info("[webplus]场景启动器,健康检查地址:{}{}", address, "/actuator/health");
        log.info("[webplus]场景启动器,优雅停机地址[POST请求]:{}{}", address, "/actuator/shutdown");
        return this.internationalSuccess();
    }

    @GetMapping("/test/debug-log")
    @DebugLog
    public ResultVO<String> debugLog(@RequestParam(name = "param") String param) {
        // Overload resolution prefers success(String message) over the generic success(T), so the
        // parameter comes back as the response message rather than as data.
        return this.success(param);
    }

    @GetMapping("/test/async-log")
    public ResultVO<String> asyncLog(@RequestParam(required = false, defaultValue = "10000") Integer count) {
        int i = 0;
        OptimizeUtils.start("测试高性能异步日志");
        // Writes exactly count lines, numbered 0 to count-1; a count of zero or less writes none.
        // Start and stop share one label, so print reports the time spent on this span.
        while (i < count) {
            log.info("disruptor+log4j高性能异步日志,第{}条", i++);
        }
        OptimizeUtils.stop("测试高性能异步日志");
        OptimizeUtils.print(log);
        return this.internationalSuccess();
    }

    @GetMapping("/test/valid-ina")
    public ResultVO<String> testInternationalization(@RequestParam
                                                     @Size(min = 1, max = 6, message = "{treasure.webplus.valid.size.msg}")
                                                         String msg) {
        return this.success(msg);
    }

    @GetMapping("/test/ex-ms-se")
    public ResultVO<String> testExceptionMsgSender() {
        // Integer division by zero always throws ArithmeticException, so the return below is never
        // reached.
        int i = 1 / 0;
        return this.internationalSuccess();
    }

    /**
     * 请求字符串类型方法参数去除两边空白
     * 注意字符串参数名必须和请求参数名一致
     *
     * @param p1 使用默认{@code @Trim}处理的参数
     * @param p2 不做处理的参数
     * @param p3 使用{@code @Trim(true)}处理的参数
     * @return 处理结果
     */
    @GetMapping("/test/str-trim")
    public ResultVO<Map> testReqArgStringTrim(
            @Trim String p1,
            String p2,
            @Trim(true) String p3) {

        // p2 has no @Trim, so the map shows the raw input next to the two annotated variants.
        Map<String, String> result = new HashMap<>(3);
        result.put("p1", p1);
        result.put("p2", p2);
        result.put("p3", p3);
        return this.success(result);
    }

    /**
     * 请求Body中的字符串字段去除两边空白
     *
     * @param trim 使用{@code @Trim}处理的请求体
     * @return 处理结果
     */
    @PostMapping("/test/str-trim")
    public ResultVO<TrimDTO> testRespBodyStringTrim(@RequestBody @Trim TrimDTO trim) {
        return this.success(trim);
    }

}
