// Stand-in for the app's REST server (which can't be had here): its events area.
package com.elberex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The company's events (stubs/server/seed/events.json, under the app's EventDto names) and each
 * user's status in them and new flags: lists by scope and filters or by ids, signing up (refused
 * once registration has ended or the limit of participants is reached) and leaving, clearing new
 * flags, and an event's Zoom meeting. A seed event's PDF is named as one of the server's files.
 */
final class Events implements Area {

    private static final int NO_SUCH_EVENT = 404;
    private static final int NO_MEETING = 4040;
    private static final int REGISTRATION_CLOSED = 4220;
    private static final int LIMIT_REACHED = 4221;
    /** The filter code of each event type (1 offline, 2 online, 3 Zoom), as the app sends them. */
    private static final int[] TYPE_CODES = {0, 4, 3, 5};

    private final StubServer server;
    private final Map<Integer, JsonObject> events = new LinkedHashMap<>();
    /** Per user id: each event's status (0 not signed up, 1 under consideration, 2 going...). */
    private final Map<Integer, Map<Integer, Integer>> statuses = new HashMap<>();
    /** Per user id: the events new to the user. */
    private final Map<Integer, Set<Integer>> newEvents = new HashMap<>();

    Events(StubServer server) throws IOException {
        this.server = server;
        JsonObject seed = StubServer.seed("events");
        for (JsonElement element : seed.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            events.put(event.get("id").getAsInt(), event);
        }
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("users").entrySet()) {
            int userId = Integer.parseInt(user.getKey());
            JsonObject data = user.getValue().getAsJsonObject();
            for (Map.Entry<String, JsonElement> status : data.getAsJsonObject("statuses").entrySet()) {
                statuses(userId).put(Integer.parseInt(status.getKey()), status.getValue().getAsInt());
            }
            for (JsonElement id : data.getAsJsonArray("is_new")) {
                newEvents(userId).add(id.getAsInt());
            }
        }
    }

    @Override
    public Answer answer(Call call) {
        int user = call.user.id;
        if (call.is("GET", "events")) {
            JsonArray list = new JsonArray();
            for (JsonObject event : events.values()) {
                if (matches(call.query, event)) {
                    list.add(forUser(event, user));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("events", list);
            return Answer.success(answer);
        }
        if (call.is("POST", "events/clear-is-new")) {
            int cleared = 0;
            for (JsonElement id : call.body.getAsJsonObject().getAsJsonArray("ids")) {
                cleared += newEvents(user).remove(id.getAsInt()) ? 1 : 0;
            }
            return Answer.success(new JsonPrimitive(cleared));
        }
        boolean zoom = call.is("GET", "events/{id}/zoom");
        boolean join = !zoom && call.is("POST", "events/{id}/join");
        if (!zoom && !join && !call.is("POST", "events/{id}/leave")) {
            return null;
        }
        JsonObject event = events.get(call.intParam("id"));
        if (event == null) {
            return Answer.error(NO_SUCH_EVENT, "No such event", null);
        }
        if (zoom) {
            return meeting(event, call.user);
        }
        if (join && registrationEnded(event)) {
            return Answer.error(REGISTRATION_CLOSED, "Registration is closed", null);
        }
        if (join && limitReached(event)) {
            return Answer.error(LIMIT_REACHED, "The limit of participants is reached", null);
        }
        int status = !join ? 0 : event.get("confirm_visit").getAsInt() == 1 ? 1 : 2;
        statuses(user).put(event.get("id").getAsInt(), status);
        JsonObject answer = new JsonObject();
        answer.add("event", forUser(event, user));
        return Answer.success(answer);
    }

    @Override
    public Map<String, Integer> isNew(Account user) {
        return Map.of("events", newEvents(user.id).size());
    }

    /**
     * Whether the event is one the list asks for: by ids, or by scope ("my_events" the dated ones,
     * "plans" the undated ones, "all") and filter codes (visit types 1 and 2, types by
     * {@link #TYPE_CODES}).
     */
    private static boolean matches(Map<String, String> query, JsonObject event) {
        String id = event.get("id").getAsString();
        if (query.containsKey("ids")) {
            return Arrays.asList(query.get("ids").split(",")).contains(id);
        }
        boolean plan = event.get("without_date").getAsInt() == 1;
        String scope = query.getOrDefault("scope", "all");
        if (scope.equals("my_events") && plan || scope.equals("plans") && !plan) {
            return false;
        }
        String filters = query.get("filters");
        if (filters == null) {
            return true;
        }
        List<String> codes = Arrays.asList(filters.split(","));
        return codes.contains(event.get("visit_type").getAsString())
                && codes.contains(String.valueOf(TYPE_CODES[event.get("type").getAsInt()]));
    }

    /**
     * The event as the user sees it: the seed's fields (without the server's own limit and
     * meeting, its PDF's name made the file's address) with the user's status and new flag, and
     * whether the limit is reached.
     */
    private JsonObject forUser(JsonObject event, int user) {
        JsonObject copy = event.deepCopy();
        copy.remove("limit");
        copy.remove("zoom");
        if (copy.has("materials")) {
            JsonObject pdf = copy.getAsJsonObject("materials").getAsJsonObject("pdf");
            pdf.addProperty("url", server.fileUrl(pdf.get("url").getAsString()));
        }
        int id = event.get("id").getAsInt();
        copy.addProperty("user_status", statuses(user).getOrDefault(id, 0));
        copy.addProperty("is_new", newEvents(user).contains(id) ? 1 : 0);
        copy.addProperty("is_limit_reached", limitReached(event) ? 1 : 0);
        return copy;
    }

    /**
     * Registration has ended when a dated event's registration end (seconds) has passed.
     */
    private static boolean registrationEnded(JsonObject event) {
        long end = event.get("register_end_date").getAsLong();
        return event.get("without_date").getAsInt() == 0 && end > 0 && System.currentTimeMillis() / 1000 >= end;
    }

    /**
     * The limit is reached when as many users as it allows are signed up (under consideration or
     * going); no limit is 0.
     */
    private boolean limitReached(JsonObject event) {
        int limit = event.has("limit") ? event.get("limit").getAsInt() : 0;
        int id = event.get("id").getAsInt();
        int taken = 0;
        for (Map<Integer, Integer> user : statuses.values()) {
            int status = user.getOrDefault(id, 0);
            taken += status == 1 || status == 2 ? 1 : 0;
        }
        return limit > 0 && taken >= limit;
    }

    /**
     * How the user enters the event's Zoom meeting (as host when the seed names the user's login
     * among its hosts); an error for an event without one.
     */
    private static Answer meeting(JsonObject event, Account user) {
        JsonObject zoom = event.getAsJsonObject("zoom");
        if (zoom == null) {
            return Answer.error(NO_MEETING, "The event has no meeting", null);
        }
        JsonObject configuration = new JsonObject();
        for (String field : new String[]{"url", "meeting_id", "password"}) {
            configuration.add(field, zoom.get(field));
        }
        configuration.addProperty("user_name", user.login);
        configuration.addProperty("user_id", String.valueOf(user.id));
        configuration.addProperty("is_host", zoom.getAsJsonArray("hosts").contains(new JsonPrimitive(user.login)) ? 1 : 0);
        JsonObject answer = new JsonObject();
        answer.add("configuration", configuration);
        return Answer.success(answer);
    }

    private Map<Integer, Integer> statuses(int user) {
        return statuses.computeIfAbsent(user, key -> new HashMap<>());
    }

    private Set<Integer> newEvents(int user) {
        return newEvents.computeIfAbsent(user, key -> new HashSet<>());
    }
}
