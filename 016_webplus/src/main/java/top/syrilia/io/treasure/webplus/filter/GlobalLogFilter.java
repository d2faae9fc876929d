/*
 * Servlet filter that logs the URL, protocol, method, headers, query string and parameters of each
 * request, then times the rest of the chain with a StopWatch. Credential headers are written as
 * "******", and so are parameters whose names contain password, passwd, pwd, token or secret.
 */
package top.syrilia.io.treasure.webplus.filter;

import cn.hutool.json.JSONUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;
import org.springframework.http.HttpHeaders;
import org.springframework.util.StopWatch;

/**
 * <p>
 * 全局日志记录filter
 * </p>
 *
 */
@Slf4j
public class GlobalLogFilter implements Filter {

  /**
   * 密码、令牌等参数名(不区分大小写),其值以"******"记录
   */
  private static final String SECRET_WORDS = "password|passwd|pwd|token|secret";

  /**
   * Uses find(), so any name that contains a word matches, case-insensitively: "accessToken" and
   * "userPwd" are both masked.
   */
  private static final Pattern SECRET_NAME = Pattern.compile("(?i)" + SECRET_WORDS);

  /**
   * Group 1 keeps the name and "=", and the value up to the next "&" is replaced:
   * "userPassword=abc&page=1" becomes "userPassword=******&page=1".
   */
  private static final Pattern SECRET_QUERY_VALUE = Pattern.compile("(?i)([^&=]*(?:" + SECRET_WORDS + ")[^&=]*=)[^&]*");

  @Override
  public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
                                                                                                         throws IOException, ServletException {
    try {
      log.info("[webplus] >>> 开始请求");

      StopWatch stopWatch = new StopWatch();

      HttpServletRequest request = (HttpServletRequest) servletRequest;
      String url = request.getRequestURL().toString();
      // The task is named after the URL, so prettyPrint shows it next to the elapsed time.
      stopWatch.start(url);
      // 请求的路径
      log.info("请求地址: {}", url);
      //http协议版本
      String protocol = request.getProtocol();
      log.info("协议版本: {}", protocol);
      //http请求方式
      String method = request.getMethod();
      log.info("请求方式:{}", method);

      // 请求头
      log.info("请求头信息");
      Enumeration<String> headerNames = request.getHeaderNames();
      while(headerNames.hasMoreElements()){
        String headerName = headerNames.nextElement();
        // Authorization, Proxy-Authorization and Cookie values are never logged.
        String headerValue = isCredentialHeader(headerName) ? "******" : request.getHeader(headerName);
        log.info("请求头名称:{},请求头值:{}", headerName, headerValue);
      }
      //查询字符串
      String queryString = request.getQueryString();
      // Values of password, token and secret parameters are logged as "******".
      log.info("查询字符串:{}", queryString == null ? null : SECRET_QUERY_VALUE.matcher(queryString).replaceAll("$1******"));
      // 请求体
      Map<String, String[]> parameterMap = request.getParameterMap();
      log.info("请求体参数:{}", JSONUtil.toJsonStr(maskSecretParams(parameterMap)));

      // The measured time covers every later filter and the handler.
      filterChain.doFilter(servletRequest, servletResponse);

      stopWatch.stop();

      log.info("[webplus] >>> 结束请求,耗时:{}", stopWatch.prettyPrint());
    } catch (Throwable e) {

      // When the chain throws, the stopwatch is not stopped and the end log is skipped before the
      // throwable propagates.
      throw e;
    }
  }

  private static boolean isCredentialHeader(String headerName) {
    return HttpHeaders.AUTHORIZATION.equalsIgnoreCase(headerName)
        || HttpHeaders.PROXY_AUTHORIZATION.equalsIgnoreCase(headerName)
        || HttpHeaders.COOKIE.equalsIgnoreCase(headerName);
  }

  private static Map<String, Object> maskSecretParams(Map<String, String[]> parameterMap) {
    // Copies the map so the request's own parameter map is left untouched.
    Map<String, Object> masked = new LinkedHashMap<>(parameterMap);
    // Names that do not match keep their original String[] values.
    masked.replaceAll((name, values) -> SECRET_NAME.matcher(name).find() ? "******" : values);
    return masked;
  }

}
