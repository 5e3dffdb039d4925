// Stand-in for the app's REST server (which can't be had here): changes to the signed-in user's
// profile.
package com.elberex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * {@code POST user/profile} {@code {"password"}}: refused with 2004 when the password breaks a
 * rule, 2005 when it is the old one, 2006 when it is the login or e-mail; otherwise it becomes the
 * password, and the answer is the profile. {@code POST user/validate-password}: the rules' results.
 */
final class Profile implements Area {

    private static final int SAME_AS_OLD = 2005;
    private static final int SAME_AS_LOGIN_OR_EMAIL = 2006;

    private final StubServer server;
    private final PasswordRules rules;

    Profile(StubServer server) {
        this.server = server;
        rules = new PasswordRules(server);
    }

    @Override
    public Answer answer(Call call) {
        Account user = call.user;
        String password = call.string("password");
        if (call.is("POST", "user/validate-password")) {
            return rules.validation(password, user.profile(server));
        }
        if (!call.is("POST", "user/profile") || password == null) {
            return null;
        }
        Answer refusal = rules.refusal(password, user.profile(server));
        if (refusal != null) {
            return refusal;
        }
        if (password.equals(user.password)) {
            return Answer.error(SAME_AS_OLD, "The password is the old one", null);
        }
        JsonElement email = user.get("email");
        if (password.equalsIgnoreCase(user.login) || !email.isJsonNull() && password.equalsIgnoreCase(email.getAsString())) {
            return Answer.error(SAME_AS_LOGIN_OR_EMAIL, "The password is the login or e-mail", null);
        }
        user.password = password;
        JsonObject answer = new JsonObject();
        answer.add("profile", user.profile(server));
        return Answer.success(answer);
    }
}
