package com.syrilia.treasure.example;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Every test runs in the one example application context (same annotations, no mocks), so the
 * context starts once for the whole suite.
 */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
public abstract class AbstractExampleTest {

    @Autowired
    protected MockMvc mockMvc;
}
