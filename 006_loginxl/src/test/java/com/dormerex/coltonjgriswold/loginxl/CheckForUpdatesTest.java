/*
 * Tests CheckForUpdates.fetch against a local HTTP server that is started once for the class and
 * serves a two-line /version page. The tests check that fetch joins the lines with no separator,
 * and that failures come back as text starting "No Network" or "Exception" rather than being
 * thrown.
 */
package com.dormerex.coltonjgriswold.loginxl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CheckForUpdatesTest {
    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void serve() throws IOException {
        // Port 0 lets the system pick a free port, and base records the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version", exchange -> {
            byte[] page = "1.2\nrelease notes\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void fetchJoinsThePageLines() {
        assertEquals("1.2release notes", CheckForUpdates.fetch(base + "/version"));
    }

    @Test
    void failuresAreDescribedInTheResult() {
        assertTrue(CheckForUpdates.fetch("http://no-such-host.invalid/version").startsWith("No Network "));
        // A path with no scheme gives "Exception" plus the error message, and a 404 page gives
        // "Exception" plus the URL that was requested.
        assertEquals("Exceptionno protocol: version", CheckForUpdates.fetch("version"));
        assertEquals("Exception" + base + "/missing", CheckForUpdates.fetch(base + "/missing"));
    }
}
