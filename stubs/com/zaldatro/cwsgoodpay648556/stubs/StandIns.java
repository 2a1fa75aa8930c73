package com.zaldatro.cwsgoodpay648556.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the app's stand-ins on one HTTP server on 127.0.0.1: the backend (BackendStub) at the
 * root and the UPI payment gateway (GatewayStub) under /api/. Point the app at it with
 * -Dgoodpay.baseUrl=http://127.0.0.1:PORT/ . Run by itself: main(port), 8090 unless given.
 */
public class StandIns {

    static final Gson GSON = new Gson();

    public final HttpServer server;
    public final String baseUrl;
    public final BackendStub backend = new BackendStub();
    public final GatewayStub gateway;

    private StandIns(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        gateway = new GatewayStub(baseUrl);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandIns start(int port) throws IOException {
        return new StandIns(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandIns standIns = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stand-ins for the backend and the UPI gateway listen on " + standIns.baseUrl);
        System.out.println("Start the app against them with -Dgoodpay.baseUrl=" + standIns.baseUrl);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            reply = path.startsWith("/api/") || path.startsWith("/pay/")
                    ? gateway.handle(path, request) : backend.handle(path.substring(1), request);
        } catch (RuntimeException e) {
            reply = Reply.json(500, message("message", "Stand-in error: " + e));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject message(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, GSON.toJsonTree(value));
        return object;
    }

    /** What the app sent: query, form or JSON fields, and the Authorization token without "Bearer ". */
    static class Request {
        final Map<String, String> fields = new HashMap<>();
        final String token;

        Request(HttpExchange exchange) throws IOException {
            parseForm(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json") && !body.isBlank()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
            } else {
                parseForm(body);
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        String get(String name) {
            String value = fields.get(name);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        }
    }

    static class Reply {
        final int code;
        final String contentType;
        final String body;

        Reply(int code, String contentType, String body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int code, Object body) {
            return new Reply(code, "application/json", GSON.toJson(body));
        }

        static Reply json(Object body) {
            return json(200, body);
        }
    }
}
