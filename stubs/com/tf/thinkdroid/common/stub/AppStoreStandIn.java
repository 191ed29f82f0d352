/*
 * Stand-in for the app store's update service (the store that SamsungUtils.checkUpdate asks). It is
 * not the store: it is a small local HTTP server that answers every update check with "no update"
 * (resultCode 1, the installed version is the latest) and every download request with "not
 * available" (resultCode 0, nothing paid). Point the program at it with the system property
 * tf.store.url=http://127.0.0.1:<port>.
 */
package com.tf.thinkdroid.common.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class AppStoreStandIn implements HttpHandler {

    private final HttpServer server;

    /** Starts the stand-in on a free loopback port. */
    public AppStoreStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/stub/", this);
        server.start();
    }

    /** The address to give as tf.store.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String appId = "";
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("appId=")) {
                    appId = pair.substring("appId=".length());
                }
            }
        }
        boolean updateCheck = exchange.getRequestURI().getPath().endsWith("stubUpdateCheck.as");
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>"
                + "<appId>" + appId + "</appId>"
                + "<resultCode>" + (updateCheck ? 1 : 0) + "</resultCode>"
                + "<resultMsg>" + (updateCheck ? "no update" : "not available") + "</resultMsg>"
                + "</result>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
