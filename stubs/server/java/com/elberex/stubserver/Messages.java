// Stand-in for the app's REST server (which can't be had here): its messages area, the admin
// channel, seeded from stubs/server/seed/messages.json.
package com.elberex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The admin channel's messages, each to all users or to the listed ones: likes per user, comments
 * with pages and per-user new flags, messages new until the user has seen them, and blocking
 * messages that block the app for a user until they press its OK (unblock).
 */
final class Messages implements Area {

    private static final int NO_MESSAGE = 404;
    private static final int EMPTY_COMMENT = 422;

    private final StubServer server;
    private final int commentsPage;
    private final Map<Integer, JsonObject> messages = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> likes = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> comments = new LinkedHashMap<>();
    private final Set<String> seen = new HashSet<>();
    private final Set<String> seenComments = new HashSet<>();
    private final Set<String> unblocked = new HashSet<>();
    private int lastCommentId;

    Messages(StubServer server) throws IOException {
        this.server = server;
        JsonObject seed = StubServer.seed("messages");
        commentsPage = seed.get("comments_page").getAsInt();
        for (JsonElement element : seed.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            int id = message.get("id").getAsInt();
            messages.put(id, message);
            Set<Integer> liked = new HashSet<>();
            message.getAsJsonArray("liked_by").forEach(user -> liked.add(user.getAsInt()));
            likes.put(id, liked);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement comment : message.getAsJsonArray("comments")) {
                list.add(comment.getAsJsonObject());
                lastCommentId = Math.max(lastCommentId, comment.getAsJsonObject().get("id").getAsInt());
            }
            comments.put(id, list);
        }
        for (Account account : server.accounts.values()) {
            recountBlocked(account);
        }
    }

    @Override
    public Answer answer(Call call) {
        Account user = call.user;
        if (call.is("GET", "messages")) {
            JsonArray list = new JsonArray();
            for (JsonObject message : messages.values()) {
                if (isFor(message, user) && (!"block".equals(call.query.get("scope")) || blocks(message, user))) {
                    list.add(dto(message, user));
                }
            }
            return Answer.success(object("messages", list));
        }
        if (call.is("POST", "messages/clear-is-new")) {
            call.body.getAsJsonObject().getAsJsonArray("ids").forEach(id -> seen.add(key(user, id.getAsInt())));
            return Answer.success(new JsonPrimitive(1));
        }
        if (!call.path.startsWith("messages/")) {
            return null;
        }
        JsonObject message = messages.get(Integer.valueOf(call.path.split("/")[1]));
        if (message == null || !isFor(message, user)) {
            return Answer.error(NO_MESSAGE, "No message " + call.path, null);
        }
        int id = message.get("id").getAsInt();
        if (call.is("POST", "messages/{id}/unblock")) {
            unblocked.add(key(user, id));
            recountBlocked(user);
            return Answer.success(new JsonPrimitive(1));
        }
        if (call.is("POST", "messages/{id}/like") || call.is("DELETE", "messages/{id}/like")) {
            if (call.method.equals("POST")) {
                likes.get(id).add(user.id);
            } else {
                likes.get(id).remove(user.id);
            }
            return Answer.success(object("message", dto(message, user)));
        }
        if (call.is("GET", "messages/{id}/comments")) {
            return Answer.success(page(comments.get(id), call.query.get("offset"), user));
        }
        if (call.is("POST", "messages/{id}/comments")) {
            String text = call.string("text");
            if (text == null || text.trim().isEmpty()) {
                return Answer.error(EMPTY_COMMENT, "Empty comment", object("text", new JsonPrimitive("The comment is empty")));
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", ++lastCommentId);
            comment.addProperty("user_id", user.id);
            comment.addProperty("time", System.currentTimeMillis() / 1000);
            comment.addProperty("text", text);
            comments.get(id).add(comment);
            return Answer.success(new JsonPrimitive(comment.get("id").getAsInt()));
        }
        if (call.is("POST", "messages/{id}/comments/is-new")) {
            call.body.getAsJsonObject().getAsJsonArray("ids").forEach(comment -> seenComments.add(key(user, comment.getAsInt())));
            return Answer.success(new JsonPrimitive(1));
        }
        return null;
    }

    @Override
    public Map<String, Integer> isNew(Account user) {
        return Map.of("messages", (int) messages.values().stream()
                .filter(message -> isFor(message, user) && !seen.contains(key(user, message.get("id").getAsInt()))).count());
    }

    /**
     * The message as the user sees it (the app's MessageDto).
     */
    private JsonObject dto(JsonObject message, Account user) {
        int id = message.get("id").getAsInt();
        JsonObject dto = new JsonObject();
        dto.addProperty("id", id);
        dto.add("title", message.get("title"));
        dto.add("text", message.get("text"));
        dto.add("sendDate", message.get("send_date"));
        dto.add("imageWide", message.get("picture").isJsonNull() ? JsonNull.INSTANCE
                : object("sizes", object("original", object("url", new JsonPrimitive(server.fileUrl(message.get("picture").getAsString()))))));
        dto.addProperty("isNew", seen.contains(key(user, id)) ? 0 : 1);
        dto.add("allowCommenting", message.get("allow_commenting"));
        dto.addProperty("countLikes", likes.get(id).size());
        dto.addProperty("isLiked", likes.get(id).contains(user.id) ? 1 : 0);
        int newComments = 0;
        int own = 0;
        for (JsonObject comment : comments.get(id)) {
            newComments += isNew(comment, user) ? 1 : 0;
            own += isOwn(comment, user) ? 1 : 0;
        }
        dto.addProperty("countComments", comments.get(id).size());
        dto.addProperty("countNewComments", newComments);
        dto.addProperty("isCommented", own > 0 ? 1 : 0);
        dto.addProperty("isBlocked", blocks(message, user) ? 1 : 0);
        dto.add("unblockText", message.get("unblock_text"));
        return dto;
    }

    /**
     * The page of comments from the offset (none: the latest page), oldest first, with where it sits.
     */
    private JsonObject page(List<JsonObject> all, String offsetParam, Account user) {
        int offset = offsetParam == null ? Math.max(0, all.size() - commentsPage) : Integer.parseInt(offsetParam);
        JsonArray list = new JsonArray();
        for (JsonObject comment : all.subList(Math.min(offset, all.size()), Math.min(offset + commentsPage, all.size()))) {
            JsonObject author = new JsonObject();
            if (comment.get("user_id").isJsonNull()) {
                author.addProperty("id", 0);
                author.addProperty("type", "admin");
            } else {
                JsonObject profile = server.accounts.get(comment.get("user_id").getAsInt()).profile(server);
                author.add("id", profile.get("id"));
                author.addProperty("type", "user");
                author.addProperty("name", profile.get("first_name").getAsString() + " " + profile.get("last_name").getAsString());
            }
            JsonObject dto = new JsonObject();
            dto.add("id", comment.get("id"));
            dto.add("sendTime", comment.get("time"));
            dto.add("user", author);
            dto.add("text", comment.get("text"));
            dto.addProperty("isNew", isNew(comment, user) ? 1 : 0);
            list.add(dto);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("limit", commentsPage);
        pagination.addProperty("offset", offset);
        pagination.addProperty("total_count", all.size());
        JsonObject page = object("comments", list);
        page.add("meta", object("pagination", pagination));
        return page;
    }

    private boolean isFor(JsonObject message, Account user) {
        return message.get("to").isJsonNull() || message.getAsJsonArray("to").contains(new JsonPrimitive(user.id));
    }

    private boolean blocks(JsonObject message, Account user) {
        return message.get("blocking").getAsInt() == 1 && isFor(message, user) && !unblocked.contains(key(user, message.get("id").getAsInt()));
    }

    private boolean isOwn(JsonObject comment, Account user) {
        return !comment.get("user_id").isJsonNull() && comment.get("user_id").getAsInt() == user.id;
    }

    private boolean isNew(JsonObject comment, Account user) {
        return !isOwn(comment, user) && !seenComments.contains(key(user, comment.get("id").getAsInt()));
    }

    private void recountBlocked(Account account) {
        account.hasBlockedMessages = messages.values().stream().anyMatch(message -> blocks(message, account));
    }

    private static String key(Account user, int id) {
        return user.id + "/" + id;
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }
}
