/*
 * Holds an HTTP request body in a byte array so it can be read any number of times: each call to
 * getInputStream or getReader creates a fresh stream over the same bytes. The body comes either
 * from draining the wrapped request once or from an array the caller supplies.
 */
package top.syrilia.io.treasure.webplus.core.filter;

import cn.hutool.core.io.IoUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * <h1>构建可重复读取inputStream的request</h1>
 * <p>请求体在构造时读入内存, 之后每次 getInputStream/getReader 都从头读取</p>
 */
public class RepeatedlyRequestWrapper extends HttpServletRequestWrapper {

    /**
     * Shared by every stream this wrapper hands out and never modified here, so each stream starts
     * at byte zero.
     */
    private final byte[] body;

    public RepeatedlyRequestWrapper(HttpServletRequest request, ServletResponse response) throws IOException {
        super(request);
        // Setting the request encoding before anything reads from the request keeps parameter
        // decoding in UTF-8, which matches the reader below.
        request.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        // Drains the original stream once; false leaves it open for the container to close. After
        // this the underlying stream is used up, so all reads must go through this wrapper.
        body = IoUtil.readBytes(request.getInputStream(), false);
    }

    /**
     * 以给定的请求体构建(如去除空格后的请求体),不再读取request的inputStream
     */
    public RepeatedlyRequestWrapper(HttpServletRequest request, ServletResponse response, byte[] body) throws IOException {
        super(request);
        request.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        this.body = body;
    }

    @Override
    public BufferedReader getReader() {
        return new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
    }

    @Override
    public ServletInputStream getInputStream() {
        final ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            @Override
            public int read() {
                return in.read();
            }

            @Override
            public boolean isFinished() {
                // Reports finished once the in-memory stream has no bytes left, so an empty body
                // is finished immediately.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                // 内存中的请求体无需异步读取
            }
        };
    }
}
