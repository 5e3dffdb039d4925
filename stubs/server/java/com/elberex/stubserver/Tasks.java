// Stand-in for the app's REST server (which can't be had here): its tasks area.
package com.elberex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The company's tasks (seeded from stubs/server/seed/tasks.json) and, per user, which are new
 * and the answers given: pages of tasks and answers, each field's value checked by its type,
 * answers counted against the task's day, week or month limit, and "new" flags, counted as the
 * user's {@code tasks} and {@code task_answers}.
 */
final class Tasks implements Area {

    private static final int NOT_FOUND = 404;
    private static final int WRONG_ANSWERS = 422;
    private static final int LIMIT_REACHED = 429;
    /** Limits run from midnight, Monday or the 1st in the server's time zone. */
    private static final ZoneOffset ZONE = ZoneOffset.ofHours(3);

    private final Map<Integer, JsonObject> tasks = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> newTasks = new HashMap<>();
    private final List<JsonObject> answers = new ArrayList<>();

    Tasks() throws IOException {
        JsonObject seed = StubServer.seed("tasks");
        for (JsonElement task : seed.getAsJsonArray("tasks")) {
            tasks.put(task.getAsJsonObject().get("id").getAsInt(), task.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("new").entrySet()) {
            Set<Integer> ids = new HashSet<>();
            entry.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
            newTasks.put(entry.getKey(), ids);
        }
        seed.getAsJsonArray("answers").forEach(answer -> answers.add(answer.getAsJsonObject()));
    }

    @Override
    public Answer answer(Call call) {
        Account user = call.user;
        if (call.is("GET", "tasks")) {
            JsonArray list = new JsonArray();
            tasks.values().forEach(task -> list.add(task(user, task)));
            JsonObject meta = new JsonObject();
            meta.addProperty("has_new", newTasks(user).isEmpty() ? 0 : 1);
            return page(call, "tasks", list, meta);
        }
        if (call.is("GET", "tasks/answers")) {
            JsonArray list = new JsonArray();
            int changed = 0;
            for (int i = answers.size() - 1; i >= 0; i--) {
                JsonObject answer = answers.get(i);
                if (answer.get("login").getAsString().equals(user.login)) {
                    list.add(answer(answer, false));
                    changed |= answer.get("has_status_changed").getAsInt();
                }
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("has_changed_statuses", changed);
            return page(call, "answers", list, meta);
        }
        if (call.is("GET", "tasks/answers/{id}")) {
            JsonObject answer = ownAnswer(user, call.intParam("id"));
            return answer == null ? Answer.error(NOT_FOUND, "No such answer", null) : Answer.success(answer(answer, true));
        }
        if (call.is("POST", "tasks/clear-is-new")) {
            int cleared = 0;
            for (JsonElement id : call.body.getAsJsonObject().getAsJsonArray("tasks")) {
                if (newTasks(user).remove(id.getAsInt())) {
                    cleared++;
                }
            }
            return Answer.success(new JsonPrimitive(cleared));
        }
        if (call.is("POST", "tasks/answers/statuses/clear-is-new")) {
            int cleared = 0;
            for (JsonElement id : call.body.getAsJsonObject().getAsJsonArray("task_answers")) {
                JsonObject answer = ownAnswer(user, id.getAsInt());
                if (answer != null && answer.get("has_status_changed").getAsInt() == 1) {
                    answer.addProperty("has_status_changed", 0);
                    cleared++;
                }
            }
            return Answer.success(new JsonPrimitive(cleared));
        }
        if (call.is("GET", "tasks/{id}") || call.is("POST", "tasks/{id}/answers")
                || call.is("POST", "tasks/{id}/answers/{field}/validate")) {
            JsonObject task = tasks.get(Integer.parseInt(call.param("id")));
            if (task == null) {
                return Answer.error(NOT_FOUND, "No such task", null);
            }
            if (call.method.equals("GET")) {
                return taskAnswer(user, task);
            }
            if (call.param("field") != null) {
                for (JsonElement field : task.getAsJsonArray("fields")) {
                    if (field.getAsJsonObject().get("id").getAsString().equals(call.param("field"))) {
                        String wrong = check(field.getAsJsonObject(), call.string("value"));
                        return wrong == null ? Answer.success(new JsonPrimitive(1)) : Answer.error(WRONG_ANSWERS, wrong, null);
                    }
                }
                return Answer.error(NOT_FOUND, "No such field", null);
            }
            return send(call, user, task);
        }
        return null;
    }

    /**
     * Stores the user's answer to the task when the limit allows it and every field's value
     * passes; the fields that do not are listed in the error's log.
     */
    private Answer send(Call call, Account user, JsonObject task) {
        if (limitReached(user, task)) {
            return Answer.error(LIMIT_REACHED, "The task's answer limit is reached", null);
        }
        Map<String, String> values = new HashMap<>();
        for (JsonElement value : call.body.getAsJsonObject().getAsJsonArray("answers")) {
            JsonElement text = value.getAsJsonObject().get("value");
            values.put(value.getAsJsonObject().get("id").getAsString(), text.isJsonNull() ? null : text.getAsString());
        }
        JsonArray wrong = new JsonArray();
        JsonArray given = new JsonArray();
        for (JsonElement element : task.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            String value = values.get(field.get("id").getAsString());
            String message = check(field, value);
            JsonObject entry = new JsonObject();
            entry.add("id", field.get("id"));
            if (message == null) {
                entry.addProperty("value", value);
                given.add(entry);
            } else {
                entry.addProperty("message", message);
                wrong.add(entry);
            }
        }
        if (wrong.size() > 0) {
            JsonObject log = new JsonObject();
            log.add("answers", wrong);
            return Answer.error(WRONG_ANSWERS, "Some answers are wrong", log);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", answers.stream().mapToInt(a -> a.get("id").getAsInt()).max().orElse(0) + 1);
        answer.addProperty("login", user.login);
        answer.add("task_id", task.get("id"));
        answer.addProperty("status", flag(task, "isCheckRequired") ? "checking" : "completed");
        answer.addProperty("created_at", System.currentTimeMillis() / 1000);
        answer.addProperty("has_status_changed", 0);
        answer.add("values", given);
        answers.add(answer);
        return taskAnswer(user, task);
    }

    /**
     * Why the value does not fit the field (required, or not of its type), or null when it fits.
     */
    private static String check(JsonObject field, String value) {
        if (value == null || value.isBlank()) {
            return flag(field, "isRequired") ? "Required" : null;
        }
        String pattern;
        switch (field.get("type").getAsString()) {
            case "phone":
                pattern = "\\+?[0-9 ()-]{5,20}";
                break;
            case "email":
                pattern = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
                break;
            case "number":
                pattern = "-?[0-9]+([.,][0-9]+)?";
                break;
            case "datetime":
                pattern = "[0-9]{4}-[0-9]{2}-[0-9]{2}( [0-9]{2}:[0-9]{2})?";
                break;
            default:
                pattern = "(?s).*";
        }
        return value.trim().matches(pattern) ? null : "Not a valid " + field.get("type").getAsString();
    }

    /**
     * The task as the user sees it: new or not, answers counted in the limit's period.
     */
    private JsonObject task(Account user, JsonObject seed) {
        JsonObject task = seed.deepCopy();
        task.addProperty("isNew", newTasks(user).contains(seed.get("id").getAsInt()) ? 1 : 0);
        task.addProperty("answersCount", answersInPeriod(user, seed));
        task.addProperty("isAnswersLimitReached", limitReached(user, seed) ? 1 : 0);
        return task;
    }

    private static boolean flag(JsonObject object, String name) {
        return object.has(name) && object.get(name).getAsInt() == 1;
    }

    private Answer taskAnswer(Account user, JsonObject task) {
        JsonObject payload = new JsonObject();
        payload.add("task", task(user, task));
        return Answer.success(payload);
    }

    private boolean limitReached(Account user, JsonObject task) {
        return task.has("answersLimit") && answersInPeriod(user, task) >= task.get("answersLimit").getAsInt();
    }

    /**
     * The user's answers to the task since the start of its limit's day, week or month (all of
     * them when it has no limit).
     */
    private int answersInPeriod(Account user, JsonObject task) {
        ZonedDateTime start = ZonedDateTime.now(ZONE).truncatedTo(ChronoUnit.DAYS);
        String type = task.has("answersLimitType") ? task.get("answersLimitType").getAsString() : "";
        if (type.equals("week")) {
            start = start.with(DayOfWeek.MONDAY);
        } else if (type.equals("month")) {
            start = start.withDayOfMonth(1);
        } else if (!type.equals("day")) {
            start = start.withYear(1970);
        }
        int count = 0;
        for (JsonObject answer : answers) {
            if (answer.get("login").getAsString().equals(user.login)
                    && answer.get("task_id").getAsInt() == task.get("id").getAsInt()
                    && answer.get("created_at").getAsLong() >= start.toEpochSecond()) {
                count++;
            }
        }
        return count;
    }

    /**
     * An answer as the list ({@code AnswerDto}) or, with its details, as one answer shows: the
     * comment and each field of the task with the value sent.
     */
    private JsonObject answer(JsonObject stored, boolean details) {
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"id", "status", "created_at", "has_status_changed"}) {
            answer.add(field, stored.get(field));
        }
        answer.addProperty("has_comment", stored.has("comment") ? 1 : 0);
        JsonObject seed = tasks.get(stored.get("task_id").getAsInt());
        JsonObject task = new JsonObject();
        task.add("id", seed.get("id"));
        task.add("name", seed.get("name"));
        answer.add("task", task);
        if (details) {
            answer.add("comment", stored.get("comment"));
            JsonArray fields = new JsonArray();
            for (JsonElement field : seed.getAsJsonArray("fields")) {
                JsonObject given = field.getAsJsonObject().deepCopy();
                for (JsonElement value : stored.getAsJsonArray("values")) {
                    if (value.getAsJsonObject().get("id").equals(given.get("id"))) {
                        given.add("value", value.getAsJsonObject().get("value"));
                    }
                }
                fields.add(given);
            }
            answer.add("fields", fields);
        }
        return answer;
    }

    private JsonObject ownAnswer(Account user, int id) {
        for (JsonObject answer : answers) {
            if (answer.get("id").getAsInt() == id && answer.get("login").getAsString().equals(user.login)) {
                return answer;
            }
        }
        return null;
    }

    private Set<Integer> newTasks(Account user) {
        return newTasks.computeIfAbsent(user.login, login -> new HashSet<>());
    }

    @Override
    public Map<String, Integer> isNew(Account user) {
        return Map.of("tasks", newTasks(user).size(), "task_answers", (int) answers.stream().filter(answer ->
                answer.get("login").getAsString().equals(user.login) && answer.get("has_status_changed").getAsInt() == 1).count());
    }

    /**
     * The page the call asks for ({@code page}, {@code per-page}) of the list, with the meta and
     * its pagination.
     */
    private static Answer page(Call call, String name, JsonArray list, JsonObject meta) {
        int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(call.query.getOrDefault("per-page", "20"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            items.add(list.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_count", list.size());
        pagination.addProperty("pages_count", (list.size() + perPage - 1) / perPage);
        pagination.addProperty("current_page", page);
        pagination.addProperty("per_page", perPage);
        meta.add("pagination", pagination);
        JsonObject payload = new JsonObject();
        payload.add(name, items);
        payload.add("meta", meta);
        return Answer.success(payload);
    }
}
