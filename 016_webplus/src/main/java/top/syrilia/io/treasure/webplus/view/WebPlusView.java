/*
 * Serves a file download: the constructor fixes the file name, content type and a render callback,
 * and the render method sets UTF-8 encoding, the content type and an attachment header before
 * handing the servlet output stream to the callback. The stream is flushed and closed afterwards,
 * and any exception is logged and replaced by a BusinessException.
 */
package top.syrilia.io.treasure.webplus.view;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.http.ContentType;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Consumer;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;
import org.springframework.http.HttpHeaders;
import org.springframework.web.servlet.view.AbstractView;

import top.syrilia.io.treasure.webplus.exception.BusinessException;

/**
 * View that streams a file download produced by the given render callback.
 */
@Slf4j
public class WebPlusView extends AbstractView {

    private static final String FULL_FILE_NAME = "{}.{}";

    private final String fileName;
    private final ContentType contentType;
    private final Consumer<OutputStream> render;

    public WebPlusView(String fileName, String fileSuffix, ContentType contentType, Consumer<OutputStream> render) {
        // Joins name and suffix with a dot, so "report" and "xlsx" give "report.xlsx".
        this.fileName = CharSequenceUtil.format(FULL_FILE_NAME, fileName, fileSuffix);
        this.contentType = contentType;
        this.render = render;
    }

    @Override
    protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) {
        try {
            response.setCharacterEncoding(StandardCharsets.UTF_8.name());
            response.setContentType(contentType.getValue());
            // Decoding the UTF-8 bytes as ISO-8859-1 makes each byte one header character, so the
            // header carries the name's UTF-8 bytes unchanged.
            response.setHeader(HttpHeaders.CONTENT_DISPOSITION, CharSequenceUtil.format("attachment;filename={}", new String(fileName.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)));
            ServletOutputStream outputStream = response.getOutputStream();
            // The callback writes the body; headers are set first because they are ignored once
            // body bytes commit the response.
            render.accept(outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception exception) {
            log.error("[webplus]文件视图渲染发生异常,错误消息:{}",exception.getMessage());
            // Callers get this fixed error in place of the original exception.
            throw new BusinessException("[webplus]场景启动器", "渲染失败[Render failure]");
        }
    }
}
