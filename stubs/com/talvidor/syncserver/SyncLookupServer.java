/*
 * Stand-in for the web API's sync-server lookup (GET syncservice?domain=...), which the Dao calls
 * through com.talvidor.retrofit.Apiclient/ApiInterface when no sync host is stored. The real
 * service can't be had here; this small HTTP server on the JDK's com.sun.net.httpserver answers a
 * user domain's normal ("std") and debug sync servers from a properties file it is given, in the
 * JSON that SyncService reads. Point the system property "talvidor.api.base_url" at baseUrl().
 */
package com.talvidor.syncserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Answers GET /syncservice?domain=D from the data file, read at each request. For each domain
 * the file holds D.std.server, D.std.port, D.std.ssl, D.debug.server, D.debug.port and
 * D.debug.ssl; the answer is {"std":{"server":..,"port":..,"ssl":..},"debug":{..}}. A domain
 * without a std.server gives 404, any other path or method 404 too.
 */
public class SyncLookupServer {

    private final HttpServer server;
    private final File dataFile;

    private SyncLookupServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/syncservice", this::answer);
    }

    /** Starts a server on 127.0.0.1 on a free port (port 0) or the given one. */
    public static SyncLookupServer start(File dataFile, int port) throws IOException {
        SyncLookupServer lookup = new SyncLookupServer(dataFile, port);
        lookup.server.start();
        return lookup;
    }

    /** The address to give Apiclient, with its closing slash: "http://127.0.0.1:port/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            JsonObject body = null;
            if ("GET".equals(exchange.getRequestMethod())
                    && exchange.getRequestURI().getPath().equals("/syncservice")) {
                body = lookUp(domainOf(exchange.getRequestURI().getRawQuery()));
            }
            byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String domainOf(String rawQuery) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("domain=")) {
                    return URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private JsonObject lookUp(String domain) throws IOException {
        Properties data = new Properties();
        try (InputStream in = Files.newInputStream(dataFile.toPath())) {
            data.load(in);
        }
        if (domain == null || data.getProperty(domain + ".std.server") == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("std", server(data, domain + ".std."));
        answer.add("debug", server(data, domain + ".debug."));
        return answer;
    }

    private static JsonObject server(Properties data, String prefix) {
        JsonObject server = new JsonObject();
        server.addProperty("server", data.getProperty(prefix + "server"));
        server.addProperty("port", Integer.parseInt(data.getProperty(prefix + "port", "0").trim()));
        server.addProperty("ssl", Boolean.parseBoolean(data.getProperty(prefix + "ssl", "false").trim()));
        return server;
    }
}
