/*
 * Controller advice that turns exceptions raised while handling requests into ResultVO failure
 * bodies. Most handlers run the same steps: render the exception and its frames to text with
 * printStackTraces, pass that text to exMsgSender, log it with the request path, then return a
 * result built from a message key and often a status code and arguments. exMsgSender does nothing
 * unless enabled in WebPlusProperties. When enabled, it gathers the current user, URL, query
 * parameters and body into one string and gives it to every GlobalExceptionMsgSender bean. Spring
 * chooses the handler whose declared type is closest to the thrown exception, so the Exception and
 * RuntimeException handlers get only what the specific ones do not match.
 */
package top.syrilia.io.treasure.webplus.exception;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.extra.servlet.ServletUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.fasterxml.jackson.databind.RuntimeJsonMappingException;

import java.nio.file.AccessDeniedException;
import java.sql.SQLSyntaxErrorException;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.NoSuchMessageException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.servlet.NoHandlerFoundException;

import top.syrilia.io.treasure.base.support.ICurrentUserService;
import top.syrilia.io.treasure.webplus.autoconfigure.WebPlusProperties;
import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVOGenerator;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

/**
 * <p>
 * 全局异常统一处理
 * </p>
 */
@RestControllerAdvice
public class GlobalExceptionHandler {


    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /**
     * Read on every exMsgSender call for the flag that turns message sending on.
     */
    @Resource
    private WebPlusProperties webPlusProperties;

    /**
     * Supplies the user id and name for outgoing messages; consulted only when sending is enabled.
     */
    @Resource
    private ICurrentUserService currentUserService;


    /**
     * 请求方式不支持
     */
    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    public ResultVO<String> handleHttpRequestMethodNotSupported(HttpRequestMethodNotSupportedException e, HttpServletRequest request) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        // 打印请求路径和堆栈信息
        printLog(request, stackTracesMsg);
        // Carries code 405, plus the URI without context path and the method as message arguments;
        // for example, POST to /app/users under context /app gives "/users" and "POST".
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.request.method.not.support", HttpStatus.METHOD_NOT_ALLOWED.value(), getRequestUri(request),
                request.getMethod());
    }


    /**
     * SQL语法错误
     */
    @ExceptionHandler(SQLSyntaxErrorException.class)
    public ResultVO<String> handleSQLSyntaxErrorException(SQLSyntaxErrorException e, HttpServletRequest request) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        // 打印请求路径和堆栈信息
        printLog(request, stackTracesMsg);
        // Only a message key goes back; the SQL error text reaches only the log and the senders.
        return ResultVOGenerator.genInternationalFailureResultOnlyMessage("treasure.webplus.sql.syntax.exception");
    }


    /**
     * 验证异常
     */
    @ExceptionHandler(BindException.class)
    public ResultVO<String> handleBindException(HttpServletRequest request, BindException e) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        // 打印请求路径和堆栈信息
        printLog(request, stackTracesMsg);
        // The argument joins field errors as "field:message" pairs separated by commas, for
        // example "name:must not be blank,age:must be positive".
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.params.bind.exception", HttpStatus.BAD_REQUEST.value(), getBindErrInfo(e.getBindingResult()));
    }


    /**
     * 唯一性约束
     */
    @ExceptionHandler(DuplicateKeyException.class)
    public ResultVO<String> handleDuplicateKeyException(DuplicateKeyException e) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        // This handler takes no request, so the log has no path; passing e last makes the logger
        // print its stack trace as well.
        log.error("违反数据唯一性约束,msg{}", e.getMessage(), e);
        return ResultVOGenerator.genInternationalFailureResultOnlyMessage("treasure.webplus.not.unique.exception");
    }


    /**
     * 权限校验异常
     */
    @ExceptionHandler(AccessDeniedException.class)
    public ResultVO<String> handleAccessDeniedException(AccessDeniedException e, HttpServletRequest request) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        log.error("请求地址'{}',权限校验失败'{}'", request.getRequestURI(), e.getMessage());
        // Code 403, with the exception's own message as the message argument.
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.no.permission.exception", HttpStatus.FORBIDDEN.value(), e.getMessage());
    }


    /**
     * json 序列化异常
     */
    @ExceptionHandler(RuntimeJsonMappingException.class)
    public ResultVO<String> handleRuntimeJsonMappingException(RuntimeJsonMappingException e, HttpServletRequest request) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        log.error("请求地址'{}',参数异常'{}'", request.getRequestURI(), e.getMessage(), e);
        // Shares the generic parameter key and code 400 with the unreadable-body handler below.
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.params.exception", HttpStatus.BAD_REQUEST.value(), e.getMessage());
    }


    /**
     * 提交的数据读取异常
     */
    @ExceptionHandler(HttpMessageNotReadableException.class)
    public ResultVO<String> handleHttpMessageNotReadableException(HttpMessageNotReadableException e, HttpServletRequest request) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        log.error("请求地址'{}',参数异常'{}'", request.getRequestURI(), e.getMessage(), e);
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.params.exception", HttpStatus.BAD_REQUEST.value(), e.getMessage());
    }


    /**
     * 校验请求参数异常
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public ResultVO<String> handleMethodArgumentNotValidException(MethodArgumentNotValidException e, HttpServletRequest request) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        log.error("请求地址'{}',参数异常'{}'", request.getRequestURI(), e.getMessage());
        // Same key as the other parameter handlers, but the argument is built from the field
        // errors, not the exception text.
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.params.exception", HttpStatus.BAD_REQUEST.value(), getBindErrInfo(e.getBindingResult()));
    }


    /**
     * 校验请求参数异常
     */
    @ExceptionHandler(MissingServletRequestParameterException.class)
    public ResultVO<String> handleMissingServletRequestParameterException(MissingServletRequestParameterException e, HttpServletRequest request) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        log.error("请求地址'{}',参数异常'{}'", request.getRequestURI(), e.getMessage());
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.params.exception", HttpStatus.BAD_REQUEST.value(), e.getMessage());
    }


    /**
     * 校验请求参数异常
     */
    @ExceptionHandler(ConstraintViolationException.class)
    public ResultVO<String> handleConstraintViolationException(ConstraintViolationException e, HttpServletRequest request) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        log.error("请求地址'{}',参数异常'{}'", request.getRequestURI(), e.getMessage());
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.params.exception", HttpStatus.BAD_REQUEST.value(), e.getMessage());
    }


    /**
     * 请求的媒体类型异常
     */
    @ExceptionHandler(HttpMediaTypeNotSupportedException.class)
    public ResultVO<String> handleHttpMediaTypeNotSupportedException(HttpMediaTypeNotSupportedException e) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        // No request is taken, so nothing is logged here besides what the senders do.
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.media.type.exception", HttpStatus.BAD_REQUEST.value());
    }


    /**
     * 上传文件大小异常
     */
    @ExceptionHandler(MaxUploadSizeExceededException.class)
    public ResultVO<String> handleMaxUploadSizeExceededException(MaxUploadSizeExceededException e) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.file.size.limit.exception", HttpStatus.BAD_REQUEST.value());
    }


    /**
     * 业务异常
     */
    @ExceptionHandler(BaseRuntimeException.class)
    public ResultVO<String> handleBaseRuntimeException(HttpServletRequest request, BaseRuntimeException e) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        // 打印请求路径和堆栈信息
        printLog(request, stackTracesMsg);

        // Module, key, code and args come straight from the exception, so the reply is translated
        // with the same key its getMessage uses. Subclasses such as BusinessException and
        // FileOpException are routed here rather than to the RuntimeException handler.
        return ResultVOGenerator.genInternationalFailureResultMessageAndCodeAndModule(e.getModule(), e.getKey(), e.getCode(), e.getArgs());
    }

    /**
     * 捕获IllegalArgumentException
     */
    @ExceptionHandler(IllegalArgumentException.class)
    public ResultVO<String> handleIllegalArgumentException(HttpServletRequest request, IllegalArgumentException e) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        // 打印请求路径和堆栈信息
        printLog(request, stackTracesMsg);
        // Returns the raw exception message with code 500 instead of a message key.
        return ResultVOGenerator.genFailureResult(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR.value());
    }


    /**
     * 非业务异常，执行未知的异常处理
     */
    @ExceptionHandler(Exception.class)
    public ResultVO<String> handleException(Exception e, HttpServletRequest request) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        // 打印请求路径和堆栈信息
        printLog(request, stackTracesMsg);
        // Reached only by exceptions that no more specific handler matches; RuntimeException
        // subclasses go to handleRuntimeException instead.
        return ResultVOGenerator.genInternationalFailureResultOnlyMessage("treasure.system.unknown.exception");
    }


    @ExceptionHandler(NoHandlerFoundException.class)
    public Object handle404Error(HttpServletRequest request, NoHandlerFoundException ex) {
        // Skips stack rendering, sending and logging, and returns only the not-found key with 404.
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.system.not.find.exception", HttpStatus.NOT_FOUND.value());
    }


    @ExceptionHandler(NoSuchMessageException.class)
    public Object handleNoSuchMessageException(HttpServletRequest request, NoSuchMessageException ex) {
        // Like the 404 handler, this adds no logging or sending and returns a fixed key with code
        // 500.
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.message.not.such.exception", HttpStatus.INTERNAL_SERVER_ERROR.value());
    }


    /**
     * 处理方法参数类型不匹配的异常
     */
    @ExceptionHandler(MethodArgumentTypeMismatchException.class)
    public ResultVO<String> handleMethodArgumentTypeMismatchException(MethodArgumentTypeMismatchException e,
                                                                      HttpServletRequest request) {
        // 获取异常的最内层异常
        Throwable rootCause = getRootCause(e);
        // 如果异常是BaseRuntimeException类型，则直接调用相应的异常处理方法并返回结果
        if (rootCause instanceof BaseRuntimeException) {
            // A custom converter's exception can be wrapped during type conversion; when the
            // innermost cause is a BaseRuntimeException, the reply uses that exception's own key
            // and arguments.
            return handleBaseRuntimeException(request, (BaseRuntimeException)rootCause);
        }

        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces((Exception)rootCause);

        // 打印请求路径和堆栈信息
        printLog(request, stackTracesMsg);
        // The message argument is still the outer mismatch exception's message.
        return ResultVOGenerator.genInternationalFailureResultMessageAndCode("treasure.webplus.params.exception", HttpStatus.BAD_REQUEST.value(), e.getMessage());
    }


    /**
     * 未知的运行时异常
     */
    @ExceptionHandler(RuntimeException.class)
    public ResultVO<String> handleRuntimeException(RuntimeException e, HttpServletRequest request) {
        // 打印堆栈信息
        final String stackTracesMsg = printStackTraces(e);
        // 发送堆栈消息
        exMsgSender(stackTracesMsg, e.getMessage());
        // 打印请求路径和堆栈信息
        printLog(request, stackTracesMsg);

        // Catch-all for unchecked exceptions that match no closer handler, such as
        // NullPointerException.
        return ResultVOGenerator.genInternationalFailureResultOnlyMessage("treasure.system.runtime.exception");
    }

    // 获取请求URL
    private String getRequestUri(HttpServletRequest request) {
        // Strips the context path prefix: URI "/app/api/x" with context path "/app" gives
        // "/api/x"; with the root context "", the URI is returned unchanged.
        return request.getRequestURI().substring(request.getContextPath().length());
    }


    /**
     * 打印请求异常地址信息和堆栈信息
     */
    private void printLog(HttpServletRequest request, String stackTracesMsg) {
        final StringBuilder builder = new StringBuilder();
        final String url = getRequestUri(request);
        // Layout: URI label and path, a blank line, the stack label, another blank line, then the
        // stack text. It is logged in one call so the block stays together.
        builder.append(WebPlusConstant.REQUEST_URI)
                .append(url).append(WebPlusConstant.LINE_BREAK)
                .append(WebPlusConstant.LINE_BREAK)
                .append(WebPlusConstant.STACK_INFO).append(WebPlusConstant.LINE_BREAK).append(WebPlusConstant.LINE_BREAK)
                .append(stackTracesMsg);
        log.error(builder.toString());
    }


    /**
     * 构建堆栈信息
     */
    private String printStackTraces(Exception e) {
        StackTraceElement[] stackTraces = e.getStackTrace();
        StringBuilder builder = new StringBuilder();
        // The first line is "class:localized message", then one "at Class(File:line)" line follows
        // for each frame, without method names; for example, "java.lang.IllegalStateException:bad"
        // then "at com.x.Foo(Foo.java:42)".
        builder.append(e.getClass().getName()).append(":")
                .append(e.getLocalizedMessage()).append("\n");
        for (StackTraceElement stackTrace : stackTraces) {
            String lineMsg = "         at ";
            lineMsg = lineMsg + stackTrace.getClassName()
                    + "(" + stackTrace.getFileName()
                    + ":" + stackTrace.getLineNumber()
                    + ")\n";
            builder.append(lineMsg);
        }
        return builder.toString();
    }


    /**
     * 组装请求校验相关错误信息
     *
     * @param bindingResult 绑定结果
     * @return 请求校验相关错误信息
     */
    private String getBindErrInfo(BindingResult bindingResult) {
        // Each field error needs a default message, because requireNonNull throws
        // NullPointerException on a null one; the joined string keeps the order of the field
        // errors.
        return bindingResult.getFieldErrors().parallelStream().map(ele -> ele.getField().concat(":").concat(Objects.requireNonNull(ele.getDefaultMessage())))
                .collect(Collectors.joining(","));
    }


    /**
     * 发送消息
     *
     * @param exMsg          消息
     * @param stackTracesMsg 堆栈信息
     */
    private void exMsgSender(String stackTracesMsg, String exMsg) {
        // 发送ex信息
        // 0.需要添加配置才允许发送消息
        final Boolean globalExMsgHandlerEnabled =
                Convert.toBool(webPlusProperties.getGlobalExMsgHandlerEnabled(), false);
        // Convert.toBool with default false treats a null or unparseable setting as disabled, so
        // nothing below runs and no request data is read.
        if (Boolean.FALSE.equals(globalExMsgHandlerEnabled)) {
            return;
        }

        // 1.用户id
        Long userId = (Long)currentUserService.getUserId();
        //  2.用户名
        String userName = currentUserService.getUserName();
        //  3.请求url
        String requestUrl = getRequestUri(ServletUtils.getRequest());
        //  4.入参
        String requestParam = ServletUtils.getParameters();
        //  5.请求体中参数
        String requestBodyParam = ServletUtil.getBody(Objects.requireNonNull(ServletUtils.getRequest()));
        //  6.消息
        final String errMsg = exMsg;
        //  7.堆栈信息消息
        final String stackMsg = stackTracesMsg;
        // 具体消息
        String msgTemplate =
                "用户[{}],userId[{}],请求地址[{}],入参[{}],请求体参数[{}],发生异常,消息[{}],堆栈信息[{}]";
        // The seven placeholders are filled in order: user name, user id, URL, query parameters,
        // body, exception message, stack text.
        final String msg = CharSequenceUtil.format(msgTemplate, userName, userId, requestUrl, requestParam,
                requestBodyParam, errMsg, stackMsg
        );


        // 遍历调用所有异常消息发送器
        final Map<String, GlobalExceptionMsgSender> handlers =
                SpringUtil.getBeansOfType(GlobalExceptionMsgSender.class);
        // Sender beans are fetched from the context on each call, and every one, including the
        // default logging sender, gets the same string.
        for (Map.Entry<String, GlobalExceptionMsgSender> handlerEntry : handlers.entrySet()) {
            GlobalExceptionMsgSender sender = handlerEntry.getValue();
            // 针对异常发送消息
            sender.sendMsg(msg);
        }
    }


    /**
     * 获取最内层异常
     *
     * @param throwable 异常
     * @return 最内层异常
     */
    private Throwable getRootCause(final Throwable throwable) {
        Throwable cause = null;
        Throwable result = throwable;

        // Follows getCause until it is null or points back at the same exception; for example, A
        // caused by B caused by C yields C, and an exception with no cause is returned itself.
        while (null != (cause = result.getCause()) && result != cause) {
            result = cause;
        }
        return result;
    }

}
