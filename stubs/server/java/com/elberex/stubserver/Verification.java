// Stand-in for the app's REST server (which can't be had here): the verification steps a user
// goes through after sign-in (the profile's need_verify).
package com.elberex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The steps of {@code need_verify}: info (names and groups: {@code user/verify/groups},
 * {@code user/verify/groups/{type}}, {@code user/verify/info}), phone and e-mail (a code sent to
 * the address given, then checked, or sent anew), and the company's form ({@code GET/POST form},
 * a drop-down question's answers a page at a time). A step done
 * leaves the user's {@code need_verify}; refusals name the fields (info: {@code log} keys; form:
 * {@code [{id, message}]}).
 */
final class Verification implements Area {

    private static final int INVALID_FIELDS = 2001;
    private static final int PER_PAGE = 20;
    private static final List<String> STEPS = Arrays.asList("phone", "email", "form");
    private static final Map<String, String> ADDRESS = Map.of("phone", "\\+?[0-9]{10,15}", "email", "[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final StubServer server;
    private final JsonObject seed;
    private final Map<String, PendingCode> pending = new HashMap<>();
    private final Map<Integer, Map<Integer, String>> formAnswers = new HashMap<>();

    Verification(StubServer server) throws IOException {
        this.server = server;
        seed = StubServer.seed("auth");
    }

    @Override
    public Answer answer(Call call) {
        Account user = call.user;
        if (call.is("GET", "user/verify/groups")) {
            return Answer.success(seed.get("group_types"));
        }
        if (call.is("GET", "user/verify/groups/{type}")) {
            return groups(call);
        }
        if (call.is("POST", "user/verify/info")) {
            return info(call);
        }
        if (call.is("POST", "user/verify/{type}") && ADDRESS.containsKey(call.param("type"))) {
            String type = call.param("type");
            String address = call.string(type);
            if (address == null || !address.matches(ADDRESS.get(type))) {
                JsonObject log = new JsonObject();
                log.addProperty(type, "Not a valid " + type);
                return Answer.error(INVALID_FIELDS, "Not a valid " + type, log);
            }
            return Answer.success(PendingCode.send(server.outbox, seed.getAsJsonObject("codes"), pending,
                    user.id + type, address));
        }
        if (call.is("POST", "user/verify/{type}/code") && ADDRESS.containsKey(call.param("type"))) {
            String type = call.param("type");
            PendingCode code = pending.get(user.id + type);
            Answer wrong = code == null ? Answer.error(PendingCode.WRONG_CODE, "No code was sent", null) : code.check(call.string("code"));
            if (wrong != null) {
                return wrong;
            }
            pending.remove(user.id + type);
            user.set(type, new JsonPrimitive(code.sentTo));
            done(user, Arrays.asList(type));
            return Answer.success(new JsonPrimitive(1));
        }
        if (call.is("POST", "user/verify/{type}/resend") && ADDRESS.containsKey(call.param("type"))) {
            // A new code to the address of the pending one, which it replaces.
            PendingCode code = pending.remove(user.id + call.param("type"));
            if (code == null) {
                return Answer.error(PendingCode.WRONG_CODE, "No code was sent", null);
            }
            PendingCode.send(server.outbox, seed.getAsJsonObject("codes"), pending, user.id + call.param("type"), code.sentTo);
            return Answer.success(new JsonPrimitive(1));
        }
        if (call.is("GET", "form/questions/{id}/answers")) {
            JsonArray found = new JsonArray();
            for (JsonObject question : questions(seed.getAsJsonObject("form"))) {
                if (question.get("id").getAsString().equals(call.param("id")) && question.has("answers")) {
                    for (JsonElement answer : question.getAsJsonArray("answers")) {
                        if (answer.getAsString().toLowerCase().contains(call.query.getOrDefault("query", "").toLowerCase())) {
                            found.add(answer);
                        }
                    }
                }
            }
            return page(call, "answers", found);
        }
        if (call.is("GET", "form")) {
            JsonObject form = seed.getAsJsonObject("form").deepCopy();
            for (JsonObject question : questions(form)) {
                question.addProperty("value", formAnswers.getOrDefault(user.id, Map.of()).get(question.get("id").getAsInt()));
            }
            return Answer.success(form);
        }
        if (call.is("POST", "form")) {
            return form(call);
        }
        return null;
    }

    /**
     * The groups of one type (within the parent group, if given) whose name holds the query, a page
     * at a time.
     */
    private Answer groups(Call call) {
        JsonArray found = new JsonArray();
        JsonArray all = seed.getAsJsonObject("groups").getAsJsonArray(call.param("type"));
        for (JsonElement element : all == null ? new JsonArray() : all) {
            JsonObject group = element.getAsJsonObject();
            String parent = call.query.get("parent_id");
            if ((parent == null || group.has("parent_id") && parent.equals(group.get("parent_id").getAsString()))
                    && group.get("name").getAsString().toLowerCase().contains(call.query.getOrDefault("query", "").toLowerCase())) {
                found.add(group);
            }
        }
        return page(call, "groups", found);
    }

    /**
     * The call's page (from 1) of the items found, under the key, with the paging meta.
     */
    private static Answer page(Call call, String key, JsonArray found) {
        int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(found.size(), page * PER_PAGE); i++) {
            items.add(found.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_count", found.size());
        pagination.addProperty("pages_count", (found.size() + PER_PAGE - 1) / PER_PAGE);
        pagination.addProperty("current_page", page);
        pagination.addProperty("per_page", PER_PAGE);
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination);
        JsonObject answer = new JsonObject();
        answer.add(key, items);
        answer.add("meta", meta);
        return Answer.success(answer);
    }

    /**
     * Each field of the info step the user still has to confirm: a name that is not blank, or a
     * group of that type (a city within the region given). All kept: the profile takes them.
     */
    private Answer info(Call call) {
        Account user = call.user;
        JsonObject body = call.body.getAsJsonObject();
        List<String> fields = new ArrayList<>();
        JsonObject log = new JsonObject();
        for (JsonElement entry : user.get("need_verify").getAsJsonArray()) {
            String field = entry.getAsString();
            if (STEPS.contains(field)) {
                continue;
            }
            fields.add(field);
            String value = call.string(field);
            boolean kept = field.endsWith("_name") ? value != null && !value.isBlank() : group(field, value, call.string("region")) != null;
            if (!kept) {
                log.addProperty(field, "Fill in " + field);
            }
        }
        if (log.size() > 0) {
            return Answer.error(INVALID_FIELDS, "Check the fields", log);
        }
        // A profile without groups starts from the seed's no_groups: every kind, none chosen.
        JsonObject groups = (user.get("groups").isJsonObject() ? user.get("groups") : seed.get("no_groups")).getAsJsonObject().deepCopy();
        // The city goes into its region's group, so it comes last.
        fields.sort((a, b) -> Boolean.compare(a.equals("city"), b.equals("city")));
        for (String field : fields) {
            if (field.endsWith("_name")) {
                user.set(field, body.get(field));
                continue;
            }
            JsonObject group = group(field, call.string(field), call.string("region")).deepCopy();
            group.remove("order");
            group.remove("parent_id");
            if (field.equals("city")) {
                groups.getAsJsonObject("region").add("city", group);
            } else {
                groups.add(field, group);
            }
        }
        user.set("groups", groups);
        done(user, fields);
        return Answer.success(new JsonPrimitive(1));
    }

    /**
     * The seed's group of the type with the id given (a city only within the region given), or
     * null.
     */
    private JsonObject group(String type, String id, String region) {
        JsonArray groups = seed.getAsJsonObject("groups").getAsJsonArray(type);
        for (int i = 0; groups != null && i < groups.size(); i++) {
            JsonObject group = groups.get(i).getAsJsonObject();
            if (group.get("id").getAsString().equals(id)
                    && (!group.has("parent_id") || group.get("parent_id").getAsString().equals(region))) {
                return group;
            }
        }
        return null;
    }

    /**
     * Every required question answered (not blank, a drop-down's by one of its answers): the
     * answers are kept and the form is done.
     */
    private Answer form(Call call) {
        Map<Integer, String> answers = new HashMap<>();
        for (JsonElement answer : call.body.getAsJsonObject().getAsJsonArray("answers")) {
            answers.put(answer.getAsJsonObject().get("id").getAsInt(), answer.getAsJsonObject().get("value").getAsString());
        }
        JsonArray errors = new JsonArray();
        for (JsonObject question : questions(seed.getAsJsonObject("form"))) {
            int id = question.get("id").getAsInt();
            String value = answers.getOrDefault(id, "");
            // A drop-down question's value is one of its answers.
            boolean picked = !question.has("answers") || question.getAsJsonArray("answers").contains(new JsonPrimitive(value));
            if (question.get("required").getAsBoolean() && value.isBlank() || !value.isBlank() && !picked) {
                JsonObject error = new JsonObject();
                error.addProperty("id", id);
                error.addProperty("message", "Answer the question");
                errors.add(error);
            }
        }
        if (errors.size() > 0) {
            return Answer.error(INVALID_FIELDS, "Answer the questions", errors);
        }
        formAnswers.put(call.user.id, answers);
        done(call.user, Arrays.asList("form"));
        return Answer.success(new JsonPrimitive(1));
    }

    private static List<JsonObject> questions(JsonObject form) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement section : form.getAsJsonArray("sections")) {
            for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions")) {
                questions.add(question.getAsJsonObject());
            }
        }
        return questions;
    }

    /**
     * The entries leave the user's need_verify.
     */
    private static void done(Account user, List<String> entries) {
        JsonArray left = new JsonArray();
        for (JsonElement entry : user.get("need_verify").getAsJsonArray()) {
            if (!entries.contains(entry.getAsString())) {
                left.add(entry);
            }
        }
        user.set("need_verify", left);
    }
}
