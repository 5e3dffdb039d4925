// Stand-in for the app's REST server (which can't be had here): its learning-programs area.
package com.elberex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The programs assigned to each user, with their sections, materials and the questions of their
 * tests; each user's statistic per material (the attempts sent update it) and certificates; and the
 * update check against the latest app version. Seeded from stubs/server/seed/learning_programs.json.
 */
public final class LearningPrograms implements Area {

    private static final int NOT_FOUND = 404;
    private static final String[] FILES = {"html", "pdf", "scorm"};

    private final StubServer server;
    private final JsonObject seed;
    /** Per user id and material id: the user's statistic of the material. */
    private final Map<Integer, Map<Integer, JsonObject>> statistics = new HashMap<>();
    /** Per user id and material id: the attempts the user sent. */
    private final Map<Integer, Map<Integer, List<JsonObject>>> attempts = new HashMap<>();

    LearningPrograms(StubServer server) throws IOException {
        this.server = server;
        seed = StubServer.seed("learning_programs");
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("statistics").entrySet()) {
            for (Map.Entry<String, JsonElement> material : user.getValue().getAsJsonObject().entrySet()) {
                statistics(Integer.parseInt(user.getKey())).put(Integer.parseInt(material.getKey()), material.getValue().getAsJsonObject());
            }
        }
    }

    /**
     * The attempts the user sent at the material, oldest first.
     */
    public synchronized List<JsonObject> attempts(int userId, int materialId) {
        return new ArrayList<>(attempts.computeIfAbsent(userId, id -> new HashMap<>()).getOrDefault(materialId, new ArrayList<>()));
    }

    /**
     * The update check: the latest version when it is newer than the app's, else null.
     */
    @Override
    public Answer open(Call call) {
        if (!call.is("POST", "app/version")) {
            return null;
        }
        JsonObject latest = seed.getAsJsonObject("latest_version");
        return Answer.success(newer(latest.get("version").getAsString(), call.string("version")) ? latest : JsonNull.INSTANCE);
    }

    @Override
    public Answer answer(Call call) {
        int user = call.user.id;
        if (call.is("GET", "learning-programs")) {
            JsonArray list = new JsonArray();
            for (JsonObject program : programs(user)) {
                JsonObject light = new JsonObject();
                for (String field : new String[]{"id", "name", "numberingType"}) {
                    light.add(field, program.get(field));
                }
                list.add(light);
            }
            return Answer.success(list);
        }
        if (call.is("GET", "learning-programs/{id}")) {
            for (JsonObject program : programs(user)) {
                if (program.get("id").getAsInt() == call.intParam("id")) {
                    return Answer.success(forUser(user, program));
                }
            }
            return notFound(call);
        }
        if (call.is("GET", "learning-programs/materials/{id}/questions")) {
            if (!hasMaterial(user, call.intParam("id"))) {
                return notFound(call);
            }
            JsonObject questions = new JsonObject();
            questions.add("sections", rows("question_sections", call.intParam("id")));
            questions.add("questions", rows("questions", call.intParam("id")));
            return Answer.success(questions);
        }
        if (call.is("POST", "learning-programs/materials/{id}/statistic")) {
            int material = call.intParam("id");
            if (!hasMaterial(user, material)) {
                return notFound(call);
            }
            JsonObject attempt = call.body.getAsJsonObject();
            attempts.computeIfAbsent(user, id -> new HashMap<>()).computeIfAbsent(material, id -> new ArrayList<>()).add(attempt);
            JsonObject previous = statistics(user).get(material);
            JsonObject statistic = attempt.deepCopy();
            statistic.remove("results");
            statistic.addProperty("attempt", (previous == null ? 0 : previous.get("attempt").getAsInt()) + 1);
            statistics(user).put(material, statistic);
            return Answer.success(statistic);
        }
        return null;
    }

    private Map<Integer, JsonObject> statistics(int user) {
        return statistics.computeIfAbsent(user, id -> new HashMap<>());
    }

    private List<JsonObject> programs(int user) {
        List<JsonObject> programs = new ArrayList<>();
        for (JsonElement program : seed.getAsJsonArray("programs")) {
            if (program.getAsJsonObject().getAsJsonArray("users").contains(new JsonPrimitive(user))) {
                programs.add(program.getAsJsonObject());
            }
        }
        return programs;
    }

    private boolean hasMaterial(int user, int material) {
        for (JsonObject program : programs(user)) {
            for (JsonElement section : program.getAsJsonArray("sections")) {
                for (JsonElement each : section.getAsJsonObject().getAsJsonArray("materials")) {
                    if (each.getAsJsonObject().get("id").getAsInt() == material) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The program as the user sees it: each material with the user's statistic and its files'
     * addresses, and the user's certificate.
     */
    private JsonObject forUser(int user, JsonObject seeded) {
        JsonObject program = seeded.deepCopy();
        program.remove("users");
        for (JsonElement section : program.getAsJsonArray("sections")) {
            for (JsonElement each : section.getAsJsonObject().getAsJsonArray("materials")) {
                JsonObject material = each.getAsJsonObject();
                material.add("statistic", statistics(user).get(material.get("id").getAsInt()));
                for (String file : FILES) {
                    if (material.has(file)) {
                        material.add(file, file(material.get(file).getAsString()));
                    }
                }
            }
        }
        JsonObject certificates = seed.getAsJsonObject("certificates").getAsJsonObject(String.valueOf(user));
        JsonElement certificate = certificates == null ? null : certificates.get(program.get("id").getAsString());
        if (certificate != null) {
            JsonObject statistic = new JsonObject();
            statistic.add("certificate", file(certificate.getAsString()));
            program.add("statistic", statistic);
        }
        return program;
    }

    private JsonObject file(String name) {
        JsonObject file = new JsonObject();
        file.addProperty("url", server.fileUrl(name));
        file.addProperty("name", name);
        return file;
    }

    private JsonArray rows(String table, int material) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : seed.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("materialId").getAsInt() == material) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Answer notFound(Call call) {
        return Answer.error(NOT_FOUND, "Not found: " + call.path, null);
    }

    /**
     * Whether the version is newer than the other, comparing the dotted numbers in turn.
     */
    private static boolean newer(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
