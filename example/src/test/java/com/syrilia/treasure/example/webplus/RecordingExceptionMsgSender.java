package com.syrilia.treasure.example.webplus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.webplus.exception.GlobalExceptionMsgSender;

/**
 * Test-only exception message sender: keeps what the global exception handler sends.
 */
@Component
public class RecordingExceptionMsgSender implements GlobalExceptionMsgSender {

    static final List<String> messages = new CopyOnWriteArrayList<>();

    @Override
    public void sendMsg(String msg) {
        messages.add(msg);
    }
}
