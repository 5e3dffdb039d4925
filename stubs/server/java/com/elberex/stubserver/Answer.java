// Stand-in for the app's REST server (which can't be had here): one HTTP answer of the stub server.
package com.elberex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An answer: {@code {"success": ...}}, {@code {"error": {"code", "message", "log"}}} or a file.
 */
final class Answer {

    final int status;
    final String contentType;
    final byte[] bytes;

    Answer(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    static Answer json(int status, JsonObject answer) {
        return new Answer(status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Answer success(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.add("success", payload);
        return json(200, answer);
    }

    /**
     * An error the app reads from a 200 answer.
     */
    static Answer error(int code, String message, JsonElement log) {
        return error(200, code, message, log);
    }

    static Answer error(int status, int code, String message, JsonElement log) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("log", log);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return json(status, answer);
    }

    void send(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
