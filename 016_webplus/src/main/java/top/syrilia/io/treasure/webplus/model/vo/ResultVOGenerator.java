/*
 * Static factory methods that build ResultVO responses, each pairing a code with an optional
 * message and data payload. Success builders pick 204 or 200 from whether the data is empty,
 * failure builders default to 500, and the auth builders fix 401, 403 or 200. Methods with
 * International in their name first turn a key plus params into text through MessageUtils.message,
 * then hand that text to the plain builder. Paging helpers wrap PageVO.from, optionally mapping
 * the row list first.
 */
package top.syrilia.io.treasure.webplus.model.vo;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.extra.spring.SpringUtil;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.springframework.util.ObjectUtils;

import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;
import top.syrilia.io.treasure.webplus.util.message.MessageUtils;

/**
 * @PackageName:top.syrilia.io.treasure.webplus.model.vo
 * @ClassName: ResultVOGenerator
 * @Description: 结果生成器
 */
public final class ResultVOGenerator {

    /**
     * Fixed code 204 with no message or data. genInternationalDefaultResult differs: it sets only
     * a looked-up message and no code.
     */
    public static <T> ResultVO<T> genDefaultResult() {
        return ResultVO.<T>builder().code(204).build();
    }

    public static <T> ResultVO<T> genInternationalDefaultResult(String key, String ...params) {
        return genInternationalSuccessResultOnlyMessage(key, params);
    }

    /**
     * Sets nothing, so code and message are whatever the ResultVO builder leaves by default.
     */
    public static <T> ResultVO<T> genSuccessResult() {
        return ResultVO.<T>builder().build();
    }

    /**
     * Resolves the fixed WebPlusConstant.MSG_SUCCESS key with no params and sets no code.
     */
    public static <T> ResultVO<T> genInternationalSuccessResult() {
        return genInternationalSuccessResultOnlyMessage(WebPlusConstant.MSG_SUCCESS);
    }
    
    public static <T> ResultVO<T> genSuccessResultOnlyMessage(String message) {
        return ResultVO.<T>builder().message(message).build();
    }

    public static <T> ResultVO<T> genInternationalSuccessResultOnlyMessage(String key, String ...params) {
        String message = MessageUtils.message(key, params);
        return genSuccessResultOnlyMessage(message);
    }

    /**
     * Spring's ObjectUtils.isEmpty is true for null and for empty strings, arrays, collections,
     * maps and Optionals. So genSuccessResult(List.of()) gives 204 and genSuccessResult("a") gives
     * 200.
     */
    public static <T> ResultVO<T> genSuccessResult(T data) {
        return ResultVO.<T>builder().data(data).code(ObjectUtils.isEmpty(data) ? 204 : 200).build();
    }

    /**
     * The caller's code is stored as given, with no emptiness test on data.
     */
    public static <T> ResultVO<T> genSuccessResult(T data, Integer code) {
        return ResultVO.<T>builder().data(data).code(code).build();
    }

    public static <T> ResultVO<T> genSuccessResult(Integer code) {
        return ResultVO.<T>builder().code(code).build();
    }

    /**
     * Same 204/200 rule as genSuccessResult(T), with the message stored as given.
     */
    public static <T> ResultVO<T> genSuccessResult(T data, String message) {
        return ResultVO.<T>builder().data(data).code(ObjectUtils.isEmpty(data) ? 204 : 200).message(message).build();
    }

    public static <T> ResultVO<T> genInternationalSuccessResult(T data, String key, String ...params) {
        String message = MessageUtils.message(key, params);
        return genSuccessResult(data, message);
    }

    /**
     * Code is fixed at 500, and the message is stored as text, not looked up as a key.
     */
    public static <T> ResultVO<T> genFailureResultOnlyMessage(String message) {
        return ResultVO.<T>builder().message(message).code(500).build();
    }

    public static <T> ResultVO<T> genFailureResultOnlyMessage(String message, Integer code) {
        return ResultVO.<T>builder().message(message).code(code).build();
    }

    /**
     * When SpringUtil reports "prod" as the active profile, EX_MSG_FRIENDLY is appended to the key
     * before lookup, so production resolves a different message key than other profiles.
     */
    public static <T> ResultVO<T> genInternationalFailureResultOnlyMessage(String key, String ...params) {
        if ("prod".equals(SpringUtil.getActiveProfile())) {
            key = key.concat(WebPlusConstant.EX_MSG_FRIENDLY);
        }
        String message = MessageUtils.message(key, params);
        return genFailureResultOnlyMessage(message);
    }

    /**
     * Same prod key switch as genInternationalFailureResultOnlyMessage, but with the caller's code
     * in place of 500.
     */
    public static <T> ResultVO<T> genInternationalFailureResultMessageAndCode(String key, Integer code, String ...params) {
        if ("prod".equals(SpringUtil.getActiveProfile())) {
            key = key.concat(WebPlusConstant.EX_MSG_FRIENDLY);
        }
        String message = MessageUtils.message(key, params);
        return genFailureResultOnlyMessage(message, code);
    }

    /**
     * The module prefixes the resolved text. For example, module "user" and message "Not found"
     * give "[user]:Not found".
     */
    public static <T> ResultVO<T> genInternationalFailureResultMessageAndCodeAndModule(String module, String key, Integer code, String ...params) {
        if ("prod".equals(SpringUtil.getActiveProfile())) {
            key = key.concat(WebPlusConstant.EX_MSG_FRIENDLY);
        }
        String message = MessageUtils.message(key, params);
        return genFailureResultOnlyMessage(CharSequenceUtil.format("[{}]:{}", module, message), code);
    }

    /**
     * WebPlusConstant.MSG_FAIL is used as the message text itself, with no lookup.
     * genInternationalFailureResult() instead resolves MSG_F.
     */
    public static <T> ResultVO<T> genFailureResult() {
        return ResultVO.<T>builder().message(WebPlusConstant.MSG_FAIL).code(500).build();
    }

    public static <T> ResultVO<T> genInternationalFailureResult() {
        return genInternationalFailureResultOnlyStatus(WebPlusConstant.MSG_F, 500);
    }

    public static <T> ResultVO<T> genFailureResult(String message, Integer httpStatus) {
        return ResultVO.<T>builder().message(message).code(httpStatus).build();
    }

    /**
     * Unlike the MessageAndCode variants, this method never appends EX_MSG_FRIENDLY to the key in
     * prod.
     */
    public static <T> ResultVO<T> genInternationalFailureResultOnlyStatus(String key, Integer httpStatus, String ...params) {
        String message = MessageUtils.message(key, params);
        return genFailureResult(message, httpStatus);
    }

    /**
     * Inside this method t has the static type T, so the call binds to genFailureResult(String,
     * T), not the Integer overload. The result is code 500 with t as data, even when T is Integer.
     */
    public static <T> ResultVO<T> genInternationalFailureResult(String key, T t, String ...params) {
        String message = MessageUtils.message(key, params);
        return genFailureResult(message, t);
    }

    public static <T> ResultVO<T> genFailureResult(String message, T t) {
        return ResultVO.<T>builder().message(message).code(500).data(t).build();
    }

    public static <T> ResultVO<T> genFailureResult(String message, Integer httpStatus, T t) {
        return ResultVO.<T>builder().message(message).code(httpStatus).data(t).build();
    }

    public static <T> ResultVO<T> genInternationalFailureResult(String key, Integer httpStatus, T t, String ...params) {
        String message = MessageUtils.message(key, params);
        return genFailureResult(message, httpStatus, t);
    }

    /**
     * A false flag yields genFailureResult(), which is MSG_FAIL with code 500.
     */
    public static <T> ResultVO<T> genResult(boolean resultFlag) {
        return resultFlag
                ? genSuccessResult()
                : genFailureResult();
    }

    /**
     * Any count above zero counts as success, and 0 or a negative count as failure. A null row
     * throws NullPointerException when it is unboxed.
     */
    public static <T> ResultVO<T> genResult(Integer row) {
        return row > 0
                ? genSuccessResult()
                : genFailureResult();
    }

    /**
     * The PageVO goes through genSuccessResult(T), so its code comes from ObjectUtils.isEmpty
     * applied to the PageVO object, not to the list.
     */
    public static <T> ResultVO<PageVO<T>> genPageResult(List<T> ts, Long totalNum) {
        PageVO<T> pageVo = buildPageVO(totalNum, ts);
        return genSuccessResult(pageVo);
    }

    /**
     * func is applied to the whole list before paging, and the PageVO is returned bare, not
     * wrapped in ResultVO.
     */
    public static <T, R> PageVO<R> genPageResult(Long totalNum,
                                                 List<T> ts,
                                                 Function<List<T>, List<R>> func) {
        // A null func becomes an identity that returns ts under an unchecked cast, so T and R must
        // match in that case. A mismatch surfaces only where elements are read.
        func = Objects.isNull(func) ? re -> (List<R>) ts : func;
        return buildAndConvertPageVO(totalNum, func.apply(ts));
    }

    public static <T> PageVO<T> genPageResult(Long totalNum,
                                              Integer pageSize,
                                              Integer pageNum,
                                              List<T> ts) {
        return buildPageVO(totalNum, pageSize, pageNum, ts);
    }

    public static <R> PageVO<R> buildPageVO(Long totalNum, Integer pageSize, Integer pageNum, List<R> rs) {
        return PageVO.from(totalNum, pageSize, pageNum, rs);
    }

    public static <R> PageVO<R> buildPageVO(Long totalNum, List<R> rs) {
        return PageVO.from(totalNum, rs);
    }

    /**
     * Makes the same PageVO.from(totalNum, rs) call as buildPageVO(Long, List). No conversion
     * happens here, so rs must already hold the target type.
     */
    public static <R> PageVO<R> buildAndConvertPageVO(Long totalNum, List<R> rs) {
        return PageVO.from(totalNum, rs);
    }


    /**
     * Code 401 with the resolved MSG_UNAUTHORIZED text. genInternationalLoginResult uses the same
     * code with MSG_LOGIN.
     */
    public static <R> ResultVO<R> genInternationalUnauthorizedResult(R data) {
        return ResultVO.<R>builder()
                .code(401)
                .message(MessageUtils.message(WebPlusConstant.MSG_UNAUTHORIZED))
                .data(data)
                .build();
    }

    public static <R> ResultVO<R> genInternationalLoginResult(R data) {
        return ResultVO.<R>builder()
                .code(401)
                .message(MessageUtils.message(WebPlusConstant.MSG_LOGIN))
                .data(data)
                .build();
    }

    /**
     * Code 200, as in genInternationalLogoutResult; only the message key differs.
     */
    public static <R> ResultVO<R> genInternationalAuthorizedResult(R data) {
        return ResultVO.<R>builder()
                .code(200)
                .message(MessageUtils.message(WebPlusConstant.MSG_AUTHORIZED))
                .data(data)
                .build();
    }

    public static <R> ResultVO<R> genInternationalLogoutResult(R data) {
        return ResultVO.<R>builder()
                .code(200)
                .message(MessageUtils.message(WebPlusConstant.MSG_LOGOUT))
                .data(data)
                .build();
    }

    /**
     * Code 403 with the resolved MSG_FORBIDDEN text and the given data.
     */
    public static <R> ResultVO<R> genInternationalForbiddenResult(R data) {
        return ResultVO.<R>builder()
                .code(403)
                .message(MessageUtils.message(WebPlusConstant.MSG_FORBIDDEN))
                .data(data)
                .build();
    }

    /**
     * The private constructor keeps this final class static-only.
     */
    private ResultVOGenerator() {
    }
}
