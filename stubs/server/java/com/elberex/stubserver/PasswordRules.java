// Stand-in for the app's REST server (which can't be had here): the company's password rules, as
// registration, password recovery and the profile check them.
package com.elberex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

/**
 * The configuration's {@code password_policy}: "regexp" rules (their {@code pattern} must be found
 * in the password) and rules that the password must not contain the personal fields flagged 1
 * ({@code use_login}, {@code use_first_name}, {@code use_last_name}, {@code use_email},
 * {@code use_phone}).
 */
final class PasswordRules {

    static final int BROKEN = 2004;

    private static final String[] FIELDS = {"login", "first_name", "last_name", "email", "phone"};

    private final JsonArray policy;

    PasswordRules(StubServer server) {
        policy = server.seed.getAsJsonArray("password_policy");
    }

    /**
     * Each rule with {@code success} 1 when the password keeps it, 0 when it breaks it; the person
     * holds the personal fields known (a profile, or only the login).
     */
    JsonArray check(String password, JsonObject person) {
        JsonArray result = new JsonArray();
        for (JsonElement element : policy) {
            JsonObject rule = element.getAsJsonObject().deepCopy();
            boolean kept;
            if ("regexp".equals(rule.get("type").getAsString())) {
                kept = Pattern.compile(rule.get("pattern").getAsString()).matcher(password).find();
            } else {
                kept = true;
                for (String field : FIELDS) {
                    JsonElement flag = rule.get("use_" + field);
                    JsonElement value = person.get(field);
                    if (flag != null && flag.getAsInt() == 1 && value != null && !value.isJsonNull()
                            && !value.getAsString().isEmpty()
                            && password.toLowerCase().contains(value.getAsString().toLowerCase())) {
                        kept = false;
                    }
                }
            }
            rule.addProperty("success", kept ? 1 : 0);
            result.add(rule);
        }
        return result;
    }

    /**
     * Null when the password keeps every rule; otherwise error 2004 with each rule's result.
     */
    Answer refusal(String password, JsonObject person) {
        JsonArray result = check(password, person);
        for (JsonElement rule : result) {
            if (rule.getAsJsonObject().get("success").getAsInt() == 0) {
                JsonObject log = new JsonObject();
                log.add("password_validation_result", result);
                return Answer.error(BROKEN, "The password breaks the password rules", log);
            }
        }
        return null;
    }

    /**
     * The live check's answer: {@code {"validation_result": [...]}}.
     */
    Answer validation(String password, JsonObject person) {
        JsonObject answer = new JsonObject();
        answer.add("validation_result", check(password, person));
        return Answer.success(answer);
    }
}
