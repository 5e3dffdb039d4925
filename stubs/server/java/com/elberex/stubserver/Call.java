// Stand-in for the app's REST server (which can't be had here): one call the app makes to it.
package com.elberex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A call: its method, path under {@code /v1/}, query, JSON body and, when its token is valid, the
 * signed-in user.
 */
final class Call {

    final String method;
    final String path;
    final Map<String, String> query = new HashMap<>();
    final JsonElement body;
    final Account user;
    private final Map<String, String> params = new HashMap<>();

    Call(HttpExchange exchange, Account user) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath().substring("/v1/".length());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
            }
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
        this.user = user;
    }

    /**
     * Whether this is the call {@code method pattern}, where a {@code {name}} segment of the
     * pattern takes any one segment of the path, read then with {@link #param}.
     */
    boolean is(String method, String pattern) {
        String[] want = pattern.split("/");
        String[] have = path.split("/");
        if (!this.method.equals(method) || want.length != have.length) {
            return false;
        }
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("{")) {
                found.put(want[i].substring(1, want[i].length() - 1), have[i]);
            } else if (!want[i].equals(have[i])) {
                return false;
            }
        }
        params.clear();
        params.putAll(found);
        return true;
    }

    String param(String name) {
        return params.get(name);
    }

    int intParam(String name) {
        return Integer.parseInt(params.get(name));
    }

    /**
     * A field of the JSON body; null when it is missing or null.
     */
    String string(String name) {
        JsonElement value = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
