/*
 * Spring MVC view that streams a file download instead of rendering a template. The constructor
 * fixes the download name from a base name and suffix, and stores the content type and a callback
 * that writes the file body. At render time it sets UTF-8 encoding, the content type and an
 * attachment Content-Disposition header, hands the servlet output stream to the callback, then
 * flushes and closes the stream. The model map is not used. Any failure is logged and rethrown as
 * a BusinessException.
 */
package top.syrilia.io.treasure.webplus.core.view;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.http.ContentType;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Consumer;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.view.AbstractView;

import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;
import top.syrilia.io.treasure.webplus.exception.BusinessException;

/**
 * <p>
 * WebPlusView自定义视图,将渲染结果作为文件写入响应
 * </p>
 *
 */
public class WebPlusView extends AbstractView {

    private static final Logger log = LoggerFactory.getLogger(WebPlusView.class);

    private static final String FULL_FILE_NAME = "{}.{}";

    private final String fileName;

    private final ContentType contentType;

    /**
     * Called once per render with the response output stream; the view flushes and closes the
     * stream after this callback returns.
     */
    private final Consumer<OutputStream> render;


    public WebPlusView(String fileName, String fileSuffix, ContentType contentType, final Consumer<OutputStream> render) {
        // For example, base name "report" and suffix "xlsx" give "report.xlsx" through the "{}.{}"
        // pattern.
        this.fileName = CharSequenceUtil.format(FULL_FILE_NAME, fileName, fileSuffix);
        this.contentType = contentType;
        this.render = render;
    }


    @Override
    protected void renderMergedOutputModel(
            Map<String, Object> model,
            HttpServletRequest request,
            HttpServletResponse response) {

        try {
            // 设置响应格式为[文件]
            response.setCharacterEncoding("UTF-8");
            response.setContentType(contentType.getValue());
            // 设置下载文件名
            response.setHeader("Content-Disposition", CharSequenceUtil.format("attachment;filename={}",
                    new String(fileName.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)));
            // 用于将字节写入响应流中
            ServletOutputStream outputStream = response.getOutputStream();
            this.render.accept(outputStream);

            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            log.error("{},{},发生异常,错误消息:{}",
                    WebPlusConstant.WEB_LOG_P_S, WebPlusConstant.WEB_LOG_P_W_P_V, e.getMessage());
            // The failure is replaced by a BusinessException with fixed module and parameters, so
            // callers see the business message key rather than the original type.
            throw new BusinessException(WebPlusConstant.WEB_LOG_P_S, "渲染失败[Render failure]");
        }
    }


}
