// Stand-in for the app's REST server (which can't be had here): one user account of the stub
// server, seeded from stubs/server/seed.json, with what the server learns about it while it runs.
package com.elberex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A user of the stub server: login, password and profile from the seed; wrong-password count,
 * lock, last activity, push token and profile changes (password, verified details, accepted
 * licence, access code) from then on.
 */
final class Account {

    final int id;
    final int companyId;
    final String login;
    String password;
    boolean requireAccessCode;
    String accessCode;
    int accessCodeAttempts;
    long accessCodeAskedMs;
    private final JsonObject seed;

    int failedAttempts;
    long lockedUntilMs;
    Long lastActive;
    String pushToken;
    /**
     * Whether a blocking message still blocks the app for the user; the messages area keeps it.
     */
    boolean hasBlockedMessages;

    Account(JsonObject seed) {
        this.seed = seed;
        id = seed.get("id").getAsInt();
        companyId = seed.get("company_id").getAsInt();
        login = seed.get("login").getAsString();
        password = seed.get("password").getAsString();
        requireAccessCode = seed.has("require_access_code") && seed.get("require_access_code").getAsInt() == 1;
    }

    /**
     * A profile field as it stands now (seeded, or changed since).
     */
    JsonElement get(String field) {
        return seed.get(field);
    }

    void set(String field, JsonElement value) {
        seed.add(field, value);
    }

    /**
     * The profile as the sign-in answer carries it (the app's ProfileBean), with the user's
     * picture (the seed's "avatar", else avatar.png) as a file the server serves.
     */
    JsonObject profile(StubServer server) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", id);
        profile.addProperty("login", login);
        for (String field : new String[]{"email", "first_name", "last_name", "phone", "verified",
                "user_type", "allow_skip_material", "is_need_license_agree", "need_verify", "groups"}) {
            profile.add(field, seed.get(field).deepCopy());
        }
        JsonObject avatar = new JsonObject();
        avatar.addProperty("name", seed.has("avatar") ? seed.get("avatar").getAsString() : "avatar.png");
        avatar.addProperty("url", server.fileUrl(avatar.get("name").getAsString()));
        profile.add("avatar", avatar);
        profile.add("personal_data", seed.get("personal_data"));
        profile.addProperty("last_active", lastActive);
        profile.addProperty("require_access_code", requireAccessCode ? 1 : 0);
        return profile;
    }

    /**
     * The user's state as the sign-in answer carries it (the app's UserStateBean).
     */
    JsonObject userState() {
        JsonObject state = new JsonObject();
        state.addProperty("has_blocked_messages", hasBlockedMessages ? 1 : 0);
        return state;
    }
}
