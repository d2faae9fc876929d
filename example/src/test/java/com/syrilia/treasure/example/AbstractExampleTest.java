package com.syrilia.treasure.example;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * Every test runs in the one example application context (same annotations, no mocks), so the
 * context starts once for the whole suite.
 */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
public abstract class AbstractExampleTest {

    @Autowired
    protected MockMvc mockMvc;

    /**
     * Performs the request and parses the JSON it answers.
     */
    protected JSONObject call(RequestBuilder request) throws Exception {
        return JSONUtil.parseObj(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
