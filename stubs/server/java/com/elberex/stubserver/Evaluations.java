// Stand-in for the app's REST server (which can't be had here): its evaluations (attestation) area.
package com.elberex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Tests by level, interviews by level and competencies, seeded from
 * stubs/server/seed/evaluations.json, with each user's results. A test level is open once every
 * test of the levels before it is passed; an item the user has no result for is new to them.
 */
final class Evaluations implements Area {

    private final JsonObject seed;

    Evaluations() throws IOException {
        seed = StubServer.seed("evaluations");
    }

    @Override
    public Answer answer(Call call) {
        JsonObject user = seed.getAsJsonObject("results").getAsJsonObject(call.user.login);
        JsonObject answer = new JsonObject();
        if (call.is("GET", "evaluations/tests")) {
            JsonObject results = results(user, "tests");
            JsonArray levels = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("test_levels")) {
                JsonObject level = element.getAsJsonObject().deepCopy();
                level.addProperty("is_available", passedBefore(level.get("order").getAsInt(), results));
                levels.add(level);
            }
            answer.add("levels", levels);
            answer.add("tests", items("tests", results));
            answer.add("results", withIds(results));
        } else if (call.is("GET", "evaluations/interviews")) {
            JsonObject results = results(user, "interviews");
            answer.add("levels", seed.get("interview_levels").deepCopy());
            answer.add("interviews", items("interviews", results));
            answer.add("results", withIds(results));
        } else if (call.is("GET", "evaluations/competencies")) {
            JsonObject results = results(user, "competencies");
            answer.add("competencies", items("competencies", results));
            answer.add("results", withIds(results));
        } else {
            return null;
        }
        return Answer.success(answer);
    }

    @Override
    public Map<String, Integer> isNew(Account user) {
        JsonObject own = seed.getAsJsonObject("results").getAsJsonObject(user.login);
        int count = 0;
        for (String kind : new String[]{"tests", "interviews", "competencies"}) {
            for (JsonElement item : items(kind, results(own, kind))) {
                count += item.getAsJsonObject().get("is_new").getAsBoolean() ? 1 : 0;
            }
        }
        return Map.of("evaluations", count);
    }

    /**
     * The user's results of one kind by item id; none for a user without results.
     */
    private static JsonObject results(JsonObject user, String kind) {
        return user == null || !user.has(kind) ? new JsonObject() : user.getAsJsonObject(kind);
    }

    /**
     * The seed's items of one kind, each marked new when the user has no result for it.
     */
    private JsonArray items(String kind, JsonObject results) {
        JsonArray items = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray(kind)) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("is_new", !results.has(item.get("id").getAsString()));
            items.add(item);
        }
        return items;
    }

    private static JsonArray withIds(JsonObject results) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> result : results.entrySet()) {
            JsonObject item = result.getValue().getAsJsonObject().deepCopy();
            item.addProperty("id", Integer.parseInt(result.getKey()));
            list.add(item);
        }
        return list;
    }

    /**
     * Whether the user passed every test of the levels ordered before this order: a finished
     * turn, not being checked, with at least the test's percent_good of its max_scores.
     */
    private boolean passedBefore(int order, JsonObject results) {
        for (JsonElement element : seed.getAsJsonArray("tests")) {
            JsonObject test = element.getAsJsonObject();
            if (levelOrder(test.get("level_id").getAsInt()) >= order) {
                continue;
            }
            JsonObject result = results.getAsJsonObject(test.get("id").getAsString());
            if (result == null || result.get("current_turn").getAsInt() == 0 || result.get("is_checking").getAsBoolean()
                    || 100.0 * result.get("user_scores").getAsInt() / test.get("max_scores").getAsInt()
                    < test.getAsJsonObject("test_settings").get("percent_good").getAsInt()) {
                return false;
            }
        }
        return true;
    }

    private int levelOrder(int levelId) {
        for (JsonElement level : seed.getAsJsonArray("test_levels")) {
            if (level.getAsJsonObject().get("id").getAsInt() == levelId) {
                return level.getAsJsonObject().get("order").getAsInt();
            }
        }
        throw new IllegalArgumentException("no test level " + levelId);
    }
}
