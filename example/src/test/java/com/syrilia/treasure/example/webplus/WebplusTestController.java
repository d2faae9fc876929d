/*
 * Test-only REST controller that uses the webplus base controller and utilities the way a user's
 * controller would, giving WebplusTest endpoints for business exceptions, binding and validation
 * errors, failure results, @Trim on parameters and bodies, Content-Disposition headers, file and
 * stream downloads, zip output, a custom view and paging parameters. Results are built with the
 * inherited success and failure helpers, while the download endpoints return void and write
 * straight to the current response.
 */
package com.syrilia.treasure.example.webplus;

import cn.hutool.http.ContentType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.Min;

import lombok.Data;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.View;

import top.syrilia.io.treasure.webplus.annotation.Trim;
import top.syrilia.io.treasure.webplus.core.view.WebPlusView;
import top.syrilia.io.treasure.webplus.exception.BusinessException;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.util.file.FileDpzUtils;
import top.syrilia.io.treasure.webplus.util.page.PageUtils;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

/**
 * Test-only endpoints that use webplus the way a user's controller does.
 */
@RestController
@RequestMapping("/test-webplus")
public class WebplusTestController implements BaseViewController {

    @GetMapping("/business")
    public ResultVO<String> business() {
        // Nothing is returned; the global handler turns the exception into the localized "[test]:"
        // failure result.
        throw new BusinessException("test", "boom");
    }

    @GetMapping("/bind")
    public ResultVO<NumForm> bind(@Validated NumForm form) {
        return success(form);
    }

    @GetMapping("/time")
    public ResultVO<LocalDateTime> time(@RequestParam LocalDateTime time) {
        return success(time);
    }

    @GetMapping("/failure")
    public ResultVO<List<String>> failed(@RequestParam(required = false) String data) {
        // With no data it uses the no-argument failure; otherwise the data is wrapped in a
        // single-element list.
        return data == null ? failure() : failure("boom", List.of(data));
    }

    @GetMapping("/trim-params")
    public ResultVO<Map<String, Object>> trimParams(@Trim String[] names, @Trim Integer num) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("names", names);
        result.put("num", num);
        return success(result);
    }

    @PostMapping("/trim-text")
    public ResultVO<String> trimText(@RequestBody @Trim String text) {
        // The test reads the trimmed text back from $.data.
        return success(text, true);
    }

    @PostMapping("/trim-map")
    public ResultVO<Map<String, Object>> trimMap(@RequestBody @Trim Map<String, Object> body) {
        return success(body);
    }

    @GetMapping("/disposition")
    public void disposition() {
        // Sets the header only; no body is written.
        addContentDisposition("报表.txt");
    }

    @GetMapping("/download-file")
    public void downloadFile(@RequestParam String path) {
        // Streams the file at the given path; the test checks that the file is closed afterwards.
        FileDpzUtils.download(path);
    }

    @GetMapping("/page")
    public ResultVO<Map<String, Object>> page() {
        Map<String, Object> page = new LinkedHashMap<>();
        // Each value is read by PageUtils from the current request's parameters.
        page.put("pageNum", PageUtils.getPageNum());
        page.put("pageSize", PageUtils.getPageSize());
        page.put("orderByColumn", PageUtils.getOrderByColumn());
        page.put("maxSize", PageUtils.getMaxSize());
        return success(page);
    }

    @GetMapping("/download")
    public void download() {
        // The name contains a space, which the download encodes in the filename* header.
        FileDpzUtils.download("my report.txt", new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8)));
    }

    @GetMapping("/zip")
    public void zip() {
        Map<String, ByteArrayOutputStream> files = new LinkedHashMap<>();
        for (String name : new String[]{"a.txt", "b.txt"}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each entry's content equals its own name, which lets the test match names to bodies.
            out.writeBytes(name.getBytes(StandardCharsets.UTF_8));
            files.put(name, out);
        }
        // Writes the archive to the current response; the name is given as "files" and ".zip".
        FileDpzUtils.compressZipDownload(ServletUtils.getResponse(), "files", ".zip", files);
    }

    @GetMapping("/view")
    public View view() {
        // The view gets a base name, an extension, a content type and a callback that writes the
        // body.
        return new WebPlusView("报表", "txt", ContentType.TEXT_PLAIN, out -> {
            try {
                out.write("view".getBytes(StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                // An IOException from the write is rethrown as IllegalStateException.
                throw new IllegalStateException(e);
            }
        });
    }

    @Data
    public static class NumForm {
        /**
         * The constraint checked by the "/bind" endpoint: 0 and below are rejected, and so is a
         * null num.
         */
        @Min(1)
        private Integer num;
    }
}
