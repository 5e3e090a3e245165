/*
 * Shared test helpers: a local HTTP server, looper drivers, and an offline switch. `Server`
 * answers from a path-to-body map, adds fixed headers, and keeps a readable log of every request
 * that tests assert on. `idle` and `idleUntil` move the main looper forward and leave real time
 * for background threads. `offline`, `switchLog` and `sleep` are small helpers the tests combine
 * with these.
 */
package com.melmebex.hospitalads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** Test helpers: a loopback HTTP server of the tests' own, and running the main looper. */
public final class TestSupport {
    /**
     * Only static helpers, so no instances.
     */
    private TestSupport() {
    }

    /** Answers each path with its set body (or 404) and records "METHOD path?query body". */
    public static final class Server {
        /**
         * Bound to loopback on port 0, so the system picks a free port and `url` reports it.
         */
        public final HttpServer http;
        /**
         * Keyed by path alone, so the query string does not affect which body is sent.
         */
        public final Map<String, String> bodies = new ConcurrentHashMap<>();
        /**
         * Added to every response until removed, for example a `Set-Cookie` header.
         */
        public final Map<String, String> headers = new ConcurrentHashMap<>();
        /**
         * Concurrent collections, because the server's handler threads write while the test thread
         * reads.
         */
        public final List<String> requests = new CopyOnWriteArrayList<>();

        public Server() throws IOException {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                // A GET for `/list.json` with no body and no cookie is recorded as "GET /list.json
                // " with a trailing space. A sent cookie adds " cookie:sid=abc".
                requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                        + " " + body + (cookie == null ? "" : " cookie:" + cookie));
                String answer = bodies.get(path);
                byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
                headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
                // A length of -1 means no body follows. An unknown path gets 404 with no body, and
                // a path mapped to "" gets 200 with no body.
                exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            http.start();
        }

        /**
         * Ends in a slash, so callers append paths without a leading one, as in `url() + "login"`.
         */
        public String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }

        public void stop() {
            // Stops without waiting for exchanges that are still open.
            http.stop(0);
        }
    }

    /** Runs the main looper for the given time, giving background threads real time to follow. */
    public static void idle(long millis) {
        // Each 100 ms of looper time costs only 5 ms of real time, so `idle(31_000)` takes about
        // 1.5 real seconds.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(5);
        }
        // Runs whatever is due at the final time; `idle(0)` does only this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of real time. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms, about ten seconds. `idle` runs only tasks already due and
        // does not move the clock forward.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        // Checked once more, so a condition that became true during the last sleep still counts.
        return condition.getAsBoolean();
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) HospitalAdsAPP.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app reads the device as disconnected.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * One line per `HomeSwitch` log message, each ending in a newline.
     */
    public static String switchLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HomeSwitch")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt turns into an `AssertionError`, so the test fails instead of going on.
            throw new AssertionError(e);
        }
    }
}
