// Stand-in for the app's REST server (which can't be had here): a small working replacement that
// serves the calls the app makes, under the paths and JSON names of the app's Retrofit interfaces
// and DTOs, with its state in memory, seeded from stubs/server/seed.json.
package com.elberex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's REST server on 127.0.0.1 under {@code /v1/}: company configuration, sign-in with
 * login and password (a lock after repeated wrong passwords), token refresh, last activity, push
 * token and new-material counts. Calls that need a user take {@code Authorization: Bearer <access
 * token>} and get 401 without a valid one. Answers are {@code {"success": ...}} or
 * {@code {"error": {"code", "message", "log"}}}.
 */
public class StubServer {

    static final String SEED = "stubs/server/seed.json";

    private static final int WRONG_LOGIN_OR_PASSWORD = 3001;
    private static final int LOGIN_LOCKED = 3017;

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final long accessTokenMs;
    private final int lockAttempts;
    private final long lockMs;

    /**
     * A server on the given port (0: any free port) with the seed's data; {@link #start()} opens it.
     */
    public StubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            Account account = new Account(user.getAsJsonObject());
            accounts.put(account.id, account);
        }
        accessTokenMs = seed.get("access_token_seconds").getAsLong() * 1000;
        JsonObject lock = seed.getAsJsonObject("login_lock");
        lockAttempts = lock.get("attempts").getAsInt();
        lockMs = lock.get("seconds").getAsLong() * 1000;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/v1/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The address the app's {@code config_api_url} names, without the version part.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * When the user was last active, in seconds since the epoch; null if never.
     */
    public synchronized Long lastActive(int userId) {
        return accounts.get(userId).lastActive;
    }

    public synchronized String pushToken(int userId) {
        return accounts.get(userId).pushToken;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/v1/".length());
            String call = exchange.getRequestMethod() + " " + path;
            JsonObject body = readBody(exchange);
            switch (call) {
                case "GET modules":
                    send(exchange, 200, success(configuration()));
                    return;
                case "POST auth/login":
                    send(exchange, 200, login(body));
                    return;
                case "POST auth/refresh":
                    Session old = byRefreshToken.get(string(body, "refresh_token"));
                    if (old == null) {
                        send(exchange, 401, error(401, "Unauthorized", null));
                    } else {
                        byRefreshToken.remove(old.refreshToken);
                        byAccessToken.remove(old.accessToken);
                        send(exchange, 200, success(tokens(newSession(old.account))));
                    }
                    return;
                default:
                    break;
            }
            Account user = user(exchange);
            if (user == null) {
                send(exchange, 401, error(401, "Unauthorized", null));
                return;
            }
            switch (call) {
                case "POST user/last-active":
                    user.lastActive = System.currentTimeMillis() / 1000;
                    send(exchange, 200, success(new JsonPrimitive(user.lastActive)));
                    return;
                case "POST user/push-token":
                    user.pushToken = string(body, "token");
                    send(exchange, 200, success(new JsonPrimitive(1)));
                    return;
                case "GET is-new":
                    JsonArray counts = new JsonArray();
                    for (Map.Entry<String, Integer> count : user.isNew.entrySet()) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("name", count.getKey());
                        entry.addProperty("count", count.getValue());
                        counts.add(entry);
                    }
                    send(exchange, 200, success(counts));
                    return;
                default:
                    send(exchange, 404, error(404, "Not found: " + call, null));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(500, String.valueOf(e), null));
        }
    }

    /**
     * Checks the password. Each wrong one counts; the last allowed one locks the login for the
     * lock time, and while it is locked every try gets 3017 with the time left in milliseconds.
     */
    private JsonObject login(JsonObject body) {
        Account account = null;
        for (Account candidate : accounts.values()) {
            if (candidate.login.equals(string(body, "login"))
                    && candidate.companyId == body.get("company_id").getAsInt()) {
                account = candidate;
            }
        }
        if (account == null) {
            return error(WRONG_LOGIN_OR_PASSWORD, "Wrong login or password", null);
        }
        long now = System.currentTimeMillis();
        if (account.lockedUntilMs > now) {
            return locked(account.lockedUntilMs - now);
        }
        if (!account.password.equals(string(body, "pass"))) {
            account.failedAttempts++;
            if (account.failedAttempts >= lockAttempts) {
                account.failedAttempts = 0;
                account.lockedUntilMs = now + lockMs;
                return locked(lockMs);
            }
            return error(WRONG_LOGIN_OR_PASSWORD, "Wrong login or password", null);
        }
        account.failedAttempts = 0;
        JsonObject answer = tokens(newSession(account));
        answer.add("profile", account.profile());
        answer.add("user_state", account.userState());
        return success(answer);
    }

    private JsonObject locked(long expiresInMs) {
        JsonObject log = new JsonObject();
        log.addProperty("expires_in", expiresInMs);
        return error(LOGIN_LOCKED, "Login locked", log);
    }

    private JsonObject configuration() {
        JsonObject configuration = new JsonObject();
        for (String part : new String[]{"company", "modules", "settings", "auth_types"}) {
            configuration.add(part, seed.get(part).deepCopy());
        }
        return configuration;
    }

    private Account user(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        Session session = byAccessToken.get(header.substring("Bearer ".length()));
        if (session == null || session.accessExpiresMs <= System.currentTimeMillis()) {
            return null;
        }
        return session.account;
    }

    private Session newSession(Account account) {
        Session session = new Session(account, newToken(), newToken(),
                System.currentTimeMillis() + accessTokenMs);
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        return session;
    }

    private String newToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static JsonObject tokens(Session session) {
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", session.accessToken);
        tokens.addProperty("refresh_token", session.refreshToken);
        return tokens;
    }

    private static JsonObject success(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.add("success", payload);
        return answer;
    }

    private static JsonObject error(int code, String message, JsonElement log) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("log", log);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * One signed-in device: its token pair and when the access token runs out.
     */
    private static final class Session {
        final Account account;
        final String accessToken;
        final String refreshToken;
        final long accessExpiresMs;

        Session(Account account, String accessToken, String refreshToken, long accessExpiresMs) {
            this.account = account;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.accessExpiresMs = accessExpiresMs;
        }
    }
}
