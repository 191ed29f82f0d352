/*
 * Stand-in for the licence server (license.vendor.example) that LicenseActivator asks. It is not
 * the licence server: it is a small local HTTP server that refuses every activation request (a
 * SOAP answer with retval "fail" and an error code), so no serial is ever given. Point the program
 * at it with the system property tf.license.url=http://127.0.0.1:<port>/LicenseManager/services/tfActivation.
 */
package com.tf.thinkdroid.common.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenseServerStandIn implements HttpHandler {

    /** The error code of every refusal. */
    public static final String ERROR_CODE = "-1";

    private final HttpServer server;

    private int requests;

    /** Starts the stand-in on a free loopback port. */
    public LicenseServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/LicenseManager/services/tfActivation", this);
        server.start();
    }

    /** The address to give as tf.license.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/LicenseManager/services/tfActivation";
    }

    /** How many activation requests came. */
    public synchronized int getRequestCount() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1) {
            // the request is read whole and refused whatever it says
        }
        synchronized (this) {
            requests++;
        }
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<ActivationTFOMResponse><retval>fail</retval><errcd>" + ERROR_CODE + "</errcd></ActivationTFOMResponse>"
                + "</soapenv:Body></soapenv:Envelope>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
