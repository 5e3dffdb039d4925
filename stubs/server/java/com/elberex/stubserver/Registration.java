// Stand-in for the app's REST server (which can't be had here): sign-up with a login and a
// password.
package com.elberex.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Collections;

/**
 * {@code POST auth/register}: a new account of the company from the area seed's {@code new_user},
 * once the login is free and the password keeps the rules; answers as a sign-in does.
 * {@code POST auth/validate-password}: the rules' results for a password and login.
 */
final class Registration implements Area {

    private static final int LOGIN_TAKEN = 3004;

    private final StubServer server;
    private final PasswordRules rules;
    private final JsonObject newUser;

    Registration(StubServer server) throws IOException {
        this.server = server;
        rules = new PasswordRules(server);
        newUser = StubServer.seed("auth").getAsJsonObject("new_user");
    }

    @Override
    public Answer open(Call call) {
        if (call.is("POST", "auth/validate-password")) {
            return rules.validation(call.string("password"), person(call.string("login")));
        }
        if (!call.is("POST", "auth/register")) {
            return null;
        }
        String login = call.string("login");
        if (server.account(login) != null) {
            return Answer.error(LOGIN_TAKEN, "The login is taken", null);
        }
        Answer refusal = rules.refusal(call.string("password"), person(login));
        if (refusal != null) {
            return refusal;
        }
        JsonObject seed = newUser.deepCopy();
        seed.addProperty("id", Collections.max(server.accounts.keySet()) + 1);
        seed.add("company_id", call.body.getAsJsonObject().get("company_id"));
        seed.addProperty("login", login);
        seed.addProperty("password", call.string("password"));
        Account account = new Account(seed);
        server.accounts.put(account.id, account);
        return Answer.success(server.signIn.signedIn(account));
    }

    private static JsonObject person(String login) {
        JsonObject person = new JsonObject();
        person.addProperty("login", login);
        return person;
    }
}
