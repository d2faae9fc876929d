package com.syrilia.treasure.example;

import org.springframework.boot.test.context.SpringBootTest;

/**
 * Every test runs in the one example application context (same annotations, no mocks), so the
 * context starts once for the whole suite.
 */
@SpringBootTest(classes = ExampleApplication.class)
public abstract class AbstractExampleTest {
}
