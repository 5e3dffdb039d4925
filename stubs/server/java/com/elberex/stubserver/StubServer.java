// Stand-in for the app's REST server (which can't be had here): a small working replacement that
// serves the calls the app makes, under the paths and JSON names of the app's Retrofit interfaces
// and DTOs, with its state in memory, seeded from stubs/server/seed.json and stubs/server/seed/.
package com.elberex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's REST server on 127.0.0.1 under {@code /v1/}. It holds the accounts and their sessions
 * and hands each call to its areas in turn ({@link Area}): {@link SignIn}, {@link StoredFiles}, and
 * one per feature. Calls that need a user take {@code Authorization: Bearer <access token>} and
 * get 401 without a valid one. Answers are {@code {"success": ...}} or
 * {@code {"error": {"code", "message", "log"}}}.
 */
public class StubServer {

    static final String SEED = "stubs/server/seed.json";

    final JsonObject seed;
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final SignIn signIn;
    public final AppState appState = new AppState();
    public final LearningPrograms learningPrograms;
    public final Outbox outbox = new Outbox();
    final List<Area> areas = new ArrayList<>();
    private HttpServer http;

    /**
     * A server on the given port (0: any free port) with the seed's data; {@link #start()} opens it.
     */
    public StubServer(int port) throws IOException {
        seed = read(SEED).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            Account account = new Account(user.getAsJsonObject());
            accounts.put(account.id, account);
        }
        signIn = new SignIn(this);
        areas.add(appState);
        areas.add(signIn);
        areas.add(new StoredFiles());
        areas.add(new Tasks());
        areas.add(new Evaluations());
        areas.add(new Events(this));
        areas.add(learningPrograms = new LearningPrograms(this));
        areas.add(new Infos(this));
        areas.add(new Messages(this));
        areas.add(new OAuth(this));
        areas.add(new Registration(this));
        areas.add(new Recovery(this));
        areas.add(new Verification(this));
        areas.add(new Licence());
        areas.add(new Profile(this));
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
     * Opens the server again after {@link #stop()}, at the same address and with the state it had.
     */
    public void restart() throws IOException {
        http = HttpServer.create(http.getAddress(), 0);
        http.createContext("/v1/", this::handle);
        http.start();
    }

    /**
     * The address the app's {@code config_api_url} names, without the version part.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Where the server serves a file of stubs/server/files.
     */
    String fileUrl(String name) {
        return url() + "/v1/files/" + name;
    }

    /**
     * An area's seed, stubs/server/seed/{area}.json.
     */
    static JsonObject seed(String area) throws IOException {
        return read("stubs/server/seed/" + area + ".json").getAsJsonObject();
    }

    /**
     * The account with the given login, or null.
     */
    synchronized Account account(String login) {
        for (Account account : accounts.values()) {
            if (account.login.equals(login)) {
                return account;
            }
        }
        return null;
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

    /**
     * Changes a setting of a configured module (its {@code default_settings}), as the company's
     * administrator would; the app reads it with the next configuration.
     */
    public synchronized void setModuleSetting(String module, String setting, int value) {
        for (JsonElement configured : seed.getAsJsonArray("modules")) {
            if (configured.getAsJsonObject().get("key").getAsString().equals(module)) {
                configured.getAsJsonObject().getAsJsonObject("default_settings").addProperty(setting, value);
            }
        }
    }

    /**
     * Whether a blocking message still blocks the app for the user.
     */
    public synchronized boolean hasBlockedMessages(int userId) {
        return accounts.get(userId).hasBlockedMessages;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, signIn.user(exchange.getRequestHeaders().getFirst("Authorization")));
            for (Area area : areas) {
                Answer answer = area.open(call);
                if (answer != null) {
                    answer.send(exchange);
                    return;
                }
            }
            if (call.user == null) {
                Answer.error(401, 401, "Unauthorized", null).send(exchange);
                return;
            }
            for (Area area : areas) {
                Answer answer = area.answer(call);
                if (answer != null) {
                    answer.send(exchange);
                    return;
                }
            }
            Answer.error(404, 404, "Not found: " + call.method + " " + call.path, null).send(exchange);
        } catch (RuntimeException e) {
            Answer.error(500, 500, String.valueOf(e), null).send(exchange);
        }
    }

    private static JsonElement read(String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
