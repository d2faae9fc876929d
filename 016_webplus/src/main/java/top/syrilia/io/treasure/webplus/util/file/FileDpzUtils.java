/*
 * Streams files to an HTTP response as attachments and builds zip archives from in-memory byte
 * buffers. Download methods first set a Content-Disposition header through readyDownload, then
 * copy bytes with preview, so the header is in place before the first flush commits the response.
 * Zip methods pass the map to compress, which writes one archive entry per key, either straight
 * into the response or into a file that is then read back. Failures are logged and rethrown as
 * FileOpException.
 */
package top.syrilia.io.treasure.webplus.util.file;

import cn.hutool.core.text.CharSequenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;
import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;

import top.syrilia.io.treasure.base.util.str.StringPlusUtils;
import top.syrilia.io.treasure.webplus.exception.FileOpException;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

/**
 * @PackageName:top.syrilia.io.treasure.webplus.util.file
 * @ClassName: FileDpzUtils
 * @Description: 文件下载压缩
 */
public class FileDpzUtils {
    private static final Logger log = LoggerFactory.getLogger(FileDpzUtils.class);

    /**
     * Copies the stream to the response in 1024-byte chunks until read returns -1. It sets no
     * headers and closes neither stream, so the caller owns both. Any exception is logged by
     * message only and replaced by a FileOpException that does not carry the original.
     */
    public static void preview(HttpServletResponse httpServletResponse, InputStream inputStream) {
        try {
            OutputStream out = httpServletResponse.getOutputStream();
            byte[] buff = new byte[1024];
            int index;
            while ((index = inputStream.read(buff)) != -1) {
                out.write(buff, 0, index);
                // Each flush pushes the chunk to the client, and the first one commits the
                // response. Any header set after that point is ignored, which is why readyDownload
                // must run first.
                out.flush();
            }
        }catch (Exception e) {
            log.error("执行下载异常：{}", e.getMessage());
            throw new FileOpException();
        }
    }

    public static void compressZipDownload(HttpServletResponse httpServletResponse, String fileName, String fileSuffix, Map<String, ByteArrayOutputStream> byteArrayOutputStreams) {
        try {
            // The header must be set before the zip bytes reach the response stream.
            readyDownload(httpServletResponse, fileName, fileSuffix);
            OutputStream outputStream = httpServletResponse.getOutputStream();
            // Closing the ZipArchiveOutputStream finishes the archive by writing its central
            // directory and also closes the wrapped response stream.
            try(ZipArchiveOutputStream zipArchiveOutputStream = new ZipArchiveOutputStream(outputStream)) {
                compress(byteArrayOutputStreams, zipArchiveOutputStream);
            }finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }catch (Exception e) {
            log.error("zip下载压缩执行异常：{}", e.getMessage());
            throw new FileOpException();
        }
    }

    /**
     * The zip is written to a file at fileName and closed, then opened for reading; the file is
     * deleted when the caller closes the returned stream, which the caller must do.
     */
    public static InputStream compressZip(String fileName, Map<String, ByteArrayOutputStream> byteArrayOutputStreams) {
        try {
            File file = new File(fileName);
            // FileOutputStream truncates any existing file at fileName, and a relative name
            // resolves against the working directory. Only IOException is caught here.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try(ZipArchiveOutputStream zipArchiveOutputStream = new ZipArchiveOutputStream(fileOutputStream)) {
                compress(byteArrayOutputStreams, zipArchiveOutputStream);
            }finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            return Files.newInputStream(file.toPath(), StandardOpenOption.DELETE_ON_CLOSE);
        } catch (IOException e) {
            log.error("文件压缩为Zip发生错误：{}", e.getMessage());
            throw new FileOpException();
        }
    }

    /**
     * Each map key becomes an entry name and its buffer's bytes become the entry content, in the
     * map's iteration order. Zip64 is used only when sizes or counts need it. UTF-8 keeps
     * non-ASCII entry names intact. The stream is not closed here, so the caller must close it to
     * finish the archive.
     */
    public static void compress(Map<String, ByteArrayOutputStream> byteArrayOutputStreams, ZipArchiveOutputStream zipArchiveOutputStream) throws IOException {
        zipArchiveOutputStream.setUseZip64(Zip64Mode.AsNeeded);
        zipArchiveOutputStream.setEncoding("UTF-8");
        for (Map.Entry<String, ByteArrayOutputStream> entry : byteArrayOutputStreams.entrySet()) {
            zipArchiveOutputStream.putArchiveEntry(new ZipArchiveEntry(entry.getKey()));
            zipArchiveOutputStream.write(entry.getValue().toByteArray());
            zipArchiveOutputStream.closeArchiveEntry();
        }
    }

    public static void download(HttpServletResponse httpServletResponse, String fileName, String fileSuffix, InputStream inputStream) {
        readyDownload(httpServletResponse, fileName, fileSuffix);
        preview(httpServletResponse, inputStream);
    }

    /**
     * Fetches the current response through ServletUtils instead of taking one as a parameter;
     * otherwise the same as the overload above.
     */
    public static void download(String fileName, String fileSuffix, InputStream inputStream) {
        HttpServletResponse response = ServletUtils.getResponse();
        readyDownload(response, fileName, fileSuffix);
        preview(response, inputStream);
    }

    /**
     * Splits fullFileName with getFileName and getFileSuffix. For example, "dir/report.xlsx" on a
     * "/" separator system gives "report" and ".xlsx", so the header filename is "report.xlsx".
     */
    public static void download(HttpServletResponse httpServletResponse, String fullFileName, InputStream inputStream) {
        readyDownload(httpServletResponse, getFileName(fullFileName), getFileSuffix(fullFileName));
        preview(httpServletResponse, inputStream);
    }

    public static void download(String fullFileName, InputStream inputStream) {
        HttpServletResponse response = ServletUtils.getResponse();
        readyDownload(response, getFileName(fullFileName), getFileSuffix(fullFileName));
        preview(response, inputStream);
    }

    @SneakyThrows
    public static void download(String fullFileName) {
        HttpServletResponse response = ServletUtils.getResponse();
        readyDownload(response, getFileName(fullFileName), getFileSuffix(fullFileName));
        try (InputStream inputStream = FileUtils.openInputStream(new File(fullFileName))) {
            preview(response, inputStream);
        }
    }

    /**
     * The name is left as it is, because ContentDisposition encodes it (RFC 5987) itself. A
     * blank name falls back to LocalDateTime.now() as text.
     */
    private static String deCodeFileName(String fileName) {
        return CharSequenceUtil.isNotBlank(fileName) ? fileName : LocalDateTime.now().toString();
    }


    /**
     * The suffix is appended to the name as given, so it must carry its dot, e.g. ".xlsx".
     */
    public static void readyDownload(HttpServletResponse httpServletResponse, String fileName, String fileSuffix) {
        fileName = deCodeFileName(fileName);
        // A null fileSuffix makes concat throw NullPointerException.
        ContentDisposition contentDisposition = buildContentDisposition(fileName.concat(fileSuffix));
        httpServletResponse.setHeader(HttpHeaders.CONTENT_DISPOSITION, contentDisposition.toString());
    }

    /**
     * Uses the name exactly as given, with no blank fallback.
     */
    public static void readyDownload(HttpServletResponse httpServletResponse, String fullFileName) {
        ContentDisposition contentDisposition = buildContentDisposition(fullFileName);
        httpServletResponse.setHeader(HttpHeaders.CONTENT_DISPOSITION, contentDisposition.toString());
    }

    /**
     * The "attachment" type asks the browser to save the content rather than display it inline.
     */
    public static ContentDisposition buildContentDisposition(String fullFileName) {
        return ContentDisposition.builder("attachment").filename(fullFileName, StandardCharsets.UTF_8).build();
    }

    /**
     * Cuts between the last platform File.separator and the last dot, so "dir/b.c.txt" gives
     * "b.c". Without a dot, lastIndexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String getFileName(String fullFileName) {
        if (StringPlusUtils.isBlank(fullFileName)) {
            return "";
        }
        return fullFileName.substring(fullFileName.lastIndexOf(File.separator) + 1, fullFileName.lastIndexOf("."));
    }

    /**
     * Keeps the dot, so "b.c.txt" gives ".txt". Without a dot, substring(-1) throws
     * StringIndexOutOfBoundsException.
     */
    public static String getFileSuffix(String fullFileName) {
        if (StringPlusUtils.isBlank(fullFileName)) {
            return "";
        }
        return fullFileName.substring(fullFileName.lastIndexOf("."));
    }

    /**
     * The private constructor keeps this class static-only.
     */
    private FileDpzUtils() {
    }
}
