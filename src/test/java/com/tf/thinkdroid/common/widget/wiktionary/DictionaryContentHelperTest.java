/*
 * Starts a local HTTP server that answers like the dictionary API and points the helper at it
 * through the tf.dictionary.url system property. The test expects the helper to put a language
 * code in place of LANG in the path. The handler picks its reply from the page parameter and the
 * path: a parsed definition for cat under /en/, a non-JSON body, a 503 status, or a missing-title
 * error. The test checks how getDefinitions maps each reply: definition HTML, null, ParseException
 * and ApiException.
 */
package com.tf.thinkdroid.common.widget.wiktionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A word looked up in the dictionary, here a small server on this machine that answers as Wiktionary does. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryContentHelperTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below when the URL is built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            String body;
            // Only the English path answers with a page; a request for the same word in another
            // language falls to the missing-title branch.
            if (query.contains("page=cat") && path.startsWith("/en/")) {
                body = "{\"parse\":{\"title\":\"cat\",\"text\":{\"*\":\"<p>a small animal</p>\"}}}";
            } else if (query.contains("page=broken")) {
                body = "not json";
            } else if (query.contains("page=down")) {
                status = 503;
                body = "";
            } else {
                body = "{\"error\":{\"code\":\"missingtitle\"}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which the empty 503 reply
            // needs. A positive length must match the bytes written.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("tf.dictionary.url", "http://localhost:" + server.getAddress().getPort() + "/LANG/api.php");
    }

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so a later test cannot reach a dead
        // port through it.
        System.clearProperty("tf.dictionary.url");
        server.stop(0);
    }

    @Test
    public void definitionsNoPageAndFailures() throws Exception {
        DictionaryContentHelper helper = new DictionaryContentHelper();
        assertEquals("<p>a small animal</p>", helper.getDefinitions(IDicContentHelper.Languages.ENGLISH, "cat"));
        // French does not map to /en/, so the server sends the missingtitle error, which the
        // helper reports as null rather than as an exception.
        assertNull(helper.getDefinitions(IDicContentHelper.Languages.FRENCH, "cat"));
        assertThrows(IDicContentHelper.ParseException.class,
                () -> helper.getDefinitions(IDicContentHelper.Languages.ENGLISH, "broken"));
        assertThrows(IDicContentHelper.ApiException.class,
                () -> helper.getDefinitions(IDicContentHelper.Languages.ENGLISH, "down"));
    }
}
