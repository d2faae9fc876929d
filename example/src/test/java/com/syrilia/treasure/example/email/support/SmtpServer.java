/*
 * Runs one GreenMail SMTP server per Spring context, bound to the configured email host and port.
 * The server is started lazily by get() and stopped when the bean is destroyed.
 */
package com.syrilia.treasure.example.email.support;

import javax.annotation.PreDestroy;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * GreenMail SMTP on the host and port that {@code syrilia.treasure.email.*} points at; started on first use.
 */
@Component
public class SmtpServer {

    private final GreenMail greenMail;

    /**
     * Both get() and stop() read and write this flag while holding the instance lock, so
     * concurrent first calls start the server once.
     */
    private boolean started;

    public SmtpServer(@Value("${syrilia.treasure.email.host}") String host, @Value("${syrilia.treasure.email.port}") int port) {
        greenMail = new GreenMail(new ServerSetup(port, host, ServerSetup.PROTOCOL_SMTP));
    }

    public synchronized GreenMail get() {
        if (!started) {
            greenMail.start();
            started = true;
        }
        return greenMail;
    }

    @PreDestroy
    public synchronized void stop() {
        // A server that was never started is left alone.
        if (started) {
            greenMail.stop();
        }
    }
}
