package top.syrilia.io.treasure.webplus.web.controller;

import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import java.beans.PropertyEditorSupport;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

import top.syrilia.io.treasure.webplus.model.vo.PageVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVOGenerator;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

/**
 * <p>
 * 视图控制器接口
 * </p>
 */
public interface BaseViewController {
    /**
     * <p>
     * 对前台发送的日期字符串进行转换，如果是日期格式字符串就自动转换成日期对象
     * </p>
     *
     * @param webDataBinder webDataBinder
     */
    @InitBinder
    default void initBinder(WebDataBinder webDataBinder) {
        webDataBinder.registerCustomEditor(LocalDateTime.class, new PropertyEditorSupport() {
            @Override
            public void setAsText(String text) {
                setValue(LocalDateTimeUtil.parse(text));
            }
        });
    }

    /**
     * 重定向
     *
     * @param url url
     * @return 重定向url
     */
    default String redirect(String url) {
        return StrUtil.format("redirect:{}", url);
    }

    /**
     * 返回正常响应体
     *
     * @param <T> 任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> success() {
        return ResultVOGenerator.genSuccessResult();
    }

    /**
     * 返回国际化无状态成功响应体
     *
     * @param <T> 任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> internationalSuccess() {
        return ResultVOGenerator.genInternationalSuccessResult();
    }

    /**
     * 当操作成功时，返回包含正确消息的响应体
     *
     * @param message 正确消息
     * @param <T>     任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> success(String message) {
        return ResultVOGenerator.genSuccessResultOnlyMessage(message);
    }

    /**
     * 当操作成功时，返回包含正确消息的响应体
     *
     * @param key    正确消息key
     * @param params 正确消息参数，可选{@code params}
     * @param <T>    任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> success(String key, String... params) {
        return ResultVOGenerator.genInternationalSuccessResultOnlyMessage(key, params);
    }

    /**
     * 当操作成功时，返回正常响应体（带可选data）
     *
     * @param data    响应体携带的数据
     * @param strData 是否以{@code data}为响应体数据
     * @return {@linkResultVOGenerator}
     */
    default ResultVO<String> success(String data, boolean strData) {
        return strData ? ResultVOGenerator.genSuccessResult(data) : this.success(data);
    }

    /**
     * 当操作成功时，返回正常响应体（带data）
     *
     * @param data 响应体携带的数据
     * @param <T>  任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> success(T data) {
        return ResultVOGenerator.genSuccessResult(data);
    }

    /**
     * 当操作成功时，返回正常响应体（带data）
     *
     * @param data 响应体携带的数据
     * @param code 响应码
     * @param <T>  任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> success(T data, Integer code) {
        if (Objects.isNull(data)) {
            return ResultVOGenerator.genSuccessResult(code);
        }
        return ResultVOGenerator.genSuccessResult(data, code);
    }

    /**
     * 当操作成功时，返回包含正确消息的响应体
     *
     * @param data    响应体携带的数据
     * @param message 正确消息
     * @param <T>     任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> success(T data, String message) {
        return ResultVOGenerator.genSuccessResult(data, message);
    }

    /**
     * 当操作成功时，返回包含正确消息的响应体
     *
     * @param key    正确消息key
     * @param params 正确消息参数，可选{@code params}
     * @param data   响应体携带的数据
     * @param <T>    任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> success(T data, String key, String... params) {
        return ResultVOGenerator.genInternationalSuccessResult(data, key, params);
    }

    /**
     * 根据{@linkResultVO}包装条件（{@code Integer}生成相应的响应体)
     *
     * @param row 影响行数
     * @param <T> 任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> genResult(Integer row) {
        return ResultVOGenerator.genResult(row);
    }

    /**
     * 根据{@linkResultVO}包装条件（{@code Boolean}生成相应的响应体）
     *
     * @param resultFlag 响应标记
     * @param <T>        任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> genResult(boolean resultFlag) {
        return ResultVOGenerator.genResult(resultFlag);
    }

    /**
     * 当操作失败时，返回包含错误消息的响应体
     *
     * @param message 错误消息
     * @param <T>     任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> failure(String message) {
        return ResultVOGenerator.genFailureResultOnlyMessage(message);
    }

    /**
     * 当操作失败时，返回包含错误消息的响应体
     *
     * @param key    错误消息key
     * @param params 错误消息参数，可选{@code params}
     * @param <T>    任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> failure(String key, String... params) {
        return ResultVOGenerator.genInternationalFailureResultOnlyMessage(key, params);
    }

    /**
     * 当操作失败时，返回失败响应体
     *
     * @param <T> 任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> failure() {
        return ResultVOGenerator.genFailureResult();
    }

    /**
     * 当操作失败时，返回包含错误消息与http状态码的响应体
     *
     * @param message    错误消息
     * @param httpStatus http响应状态码
     * @param <T>        任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> failure(String message, Integer httpStatus) {
        return ResultVOGenerator.genFailureResult(message, httpStatus);
    }

    /**
     * 当操作失败时，返回包含错误消息与http状态码的响应体
     *
     * @param key        错误消息 ， 错误消息key
     * @param httpStatus http响应状态码
     * @param <T>        任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> failure(String key, Integer httpStatus, String... params) {
        return ResultVOGenerator.genInternationalFailureResultOnlyStatus(key, httpStatus, params);
    }

    /**
     * 当操作失败时，返回包含错误消息的响应体（带data）
     *
     * @param message 错误消息
     * @param data    响应体中携带的数据
     * @param <T>     任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> failure(String message, T data) {
        return ResultVOGenerator.genFailureResult(message, data);
    }

    /**
     * 当操作失败时，返回包含错误消息的响应体（带data）
     *
     * @param key    错误消息 ， 错误消息key
     * @param params 错误消息参数，可选{@code params}
     * @param data   响应体中携带的数据
     * @param <T>    任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> failure(String key, T data, String... params) {
        return ResultVOGenerator.genInternationalFailureResult(key, data, params);
    }

    /**
     * 当操作失败时，返回包含错误消息与http状态码的响应体（带data）
     *
     * @param message    错误消息
     * @param httpStatus http响应状态码
     * @param data       响应体中携带的数据
     * @param <T>        任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> failure(String message, Integer httpStatus, T data) {
        return ResultVOGenerator.genFailureResult(message, httpStatus, data);
    }

    /**
     * 当操作失败时，返回包含错误消息与http状态码的响应体（带data）
     *
     * @param key        错误消息 ， 错误消息key
     * @param httpStatus http响应状态码
     * @param data       响应体中携带的数据
     * @param <T>        任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<T> failure(String key, Integer httpStatus, T data, String... params) {
        return ResultVOGenerator.genInternationalFailureResult(key, httpStatus, data, params);
    }

    /**
     * 当操作成功时，返回包含分页信息的响应体
     *
     * @param rows  页面元素数据
     * @param total 总元素数/数据数
     * @param <T>   任意类型
     * @return {@linkResultVOGenerator}
     */
    default <T> ResultVO<PageVO<T>> page(List<T> rows, Long total) {
        return ResultVOGenerator.genPageResult(rows, total);
    }

    /**
     * 下载文件时，添加Content-Disposition响应头
     *
     * @param fileName 文件名
     */
    default void addContentDisposition(String fileName) {
        ServletUtils.getResponse().setHeader(HttpHeaders.CONTENT_DISPOSITION,
                CharSequenceUtil.format("attachment;filename={}", new String(fileName.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)));
    }
}
