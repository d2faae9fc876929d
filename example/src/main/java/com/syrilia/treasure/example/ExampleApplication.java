package com.syrilia.treasure.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import top.syrilia.io.treasure.webplus.annotation.EnableWebplus;

/**
 * <h1>示例应用</h1>
 * <p>A user's application with every starter on its classpath.</p>
 */
@SpringBootApplication
@EnableWebplus
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
