// Stand-in for the app's REST server (which can't be had here): password recovery with a code
// sent to the user's phone or e-mail.
package com.elberex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * {@code POST auth/recovery/code} sends a code to the account whose {@code type} field ("phone" or
 * "email") is the one given; {@code auth/recovery/check} checks it (3 wrong tries at most);
 * {@code auth/recovery/password} sets the new password once the code is right and the password
 * keeps the rules; {@code auth/restore/validate-password} gives the rules' results.
 */
final class Recovery implements Area {

    private static final int NO_SUCH_USER = 3005;

    private final StubServer server;
    private final PasswordRules rules;
    private final JsonObject codes;
    private final Map<Integer, PendingCode> pending = new HashMap<>();

    Recovery(StubServer server) throws IOException {
        this.server = server;
        rules = new PasswordRules(server);
        codes = StubServer.seed("auth").getAsJsonObject("codes");
    }

    @Override
    public Answer open(Call call) {
        boolean validation = call.is("POST", "auth/restore/validate-password");
        if (!validation && !call.is("POST", "auth/recovery/code") && !call.is("POST", "auth/recovery/check")
                && !call.is("POST", "auth/recovery/password")) {
            return null;
        }
        String type = call.string("type");
        Account account = account(type, call.string(validation ? "input" : type));
        if (account == null) {
            return Answer.error(NO_SUCH_USER, "No user with this " + type, null);
        }
        if (call.path.equals("auth/recovery/code")) {
            return Answer.success(PendingCode.send(server.outbox, codes, pending, account.id, account.get(type).getAsString()));
        }
        PendingCode code = pending.get(account.id);
        Answer wrong = code == null ? Answer.error(PendingCode.WRONG_CODE, "No code was sent", null) : code.check(call.string("code"));
        if (wrong != null) {
            return wrong;
        }
        if (validation) {
            return rules.validation(call.string("password"), account.profile(server));
        }
        if (call.path.equals("auth/recovery/password")) {
            Answer refusal = rules.refusal(call.string("password"), account.profile(server));
            if (refusal != null) {
                return refusal;
            }
            account.password = call.string("password");
            pending.remove(account.id);
        }
        return Answer.success(new JsonPrimitive(1));
    }

    /**
     * The account whose phone or e-mail (the type) is the value given, ignoring case.
     */
    private Account account(String type, String value) {
        for (Account account : server.accounts.values()) {
            JsonElement field = "phone".equals(type) || "email".equals(type) ? account.get(type) : null;
            if (field != null && !field.isJsonNull() && field.getAsString().equalsIgnoreCase(value)) {
                return account;
            }
        }
        return null;
    }
}
