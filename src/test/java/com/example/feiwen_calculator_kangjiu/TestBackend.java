package com.example.feiwen_calculator_kangjiu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the stand-in backend from stubs/backend on 127.0.0.1 and points the JVM's HTTP proxy at
 * it, so the app's own URLs reach it unchanged; stop() puts the proxy settings back.
 */
public class TestBackend {
    private final HttpServer server;
    private final String oldHost = System.getProperty("http.proxyHost");
    private final String oldPort = System.getProperty("http.proxyPort");

    public TestBackend(String latest, boolean links) throws IOException {
        this(Paths.get("stubs/backend/data"), latest, links);
    }

    public TestBackend(Path data, String latest, boolean links) throws IOException {
        server = new Backend(data, latest, links).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    /** Runs the main looper until done holds, for at most five seconds; returns done's last answer. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
        }
        return false;
    }
}
