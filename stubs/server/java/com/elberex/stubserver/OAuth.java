// Stand-in for the app's REST server (which can't be had here): sign-in through an OAuth option,
// with the provider's page served by this server too.
package com.elberex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The configuration's OAuth options ({@code auth_types} with {@code params.id}):
 * {@code GET auth/oauth/{id}} gives the provider page's address, the page offers each user of the
 * company as a link to {@code redirect_uri?code=...}, and {@code POST auth/oauth} takes such a code
 * once and answers as a sign-in does.
 */
final class OAuth implements Area {

    private static final int INVALID_CODE = 3002;

    private final StubServer server;
    private final Map<String, Grant> grants = new HashMap<>();

    OAuth(StubServer server) {
        this.server = server;
    }

    @Override
    public Answer open(Call call) {
        if (call.is("GET", "auth/oauth/{id}")) {
            if (option(call.intParam("id")) == null) {
                return Answer.error(404, 404, "No OAuth option " + call.param("id"), null);
            }
            JsonObject uri = new JsonObject();
            uri.addProperty("uri", server.url() + "/v1/auth/oauth/" + call.param("id") + "/page?redirect_uri="
                    + URLEncoder.encode(call.query.get("redirect_uri"), StandardCharsets.UTF_8));
            return Answer.success(uri);
        }
        if (call.is("GET", "auth/oauth/{id}/page")) {
            JsonObject option = option(call.intParam("id"));
            if (option == null) {
                return Answer.error(404, 404, "No OAuth option " + call.param("id"), null);
            }
            StringBuilder page = new StringBuilder("<html><body><h1>")
                    .append(option.get("buttonLabel").getAsString()).append("</h1>");
            for (Account account : server.accounts.values()) {
                if (account.companyId == option.get("companyId").getAsInt()) {
                    String code = UUID.randomUUID().toString();
                    grants.put(code, new Grant(account, call.intParam("id")));
                    page.append("<p><a href=\"").append(call.query.get("redirect_uri")).append("?code=").append(code)
                            .append("\">").append(account.login).append("</a></p>");
                }
            }
            return new Answer(200, "text/html; charset=utf-8",
                    page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        if (call.is("POST", "auth/oauth")) {
            Grant grant = grants.remove(call.string("code"));
            if (grant == null || !String.valueOf(grant.optionId).equals(call.string("id"))) {
                return Answer.error(INVALID_CODE, "Unknown or used code", null);
            }
            return Answer.success(server.signIn.signedIn(grant.account));
        }
        return null;
    }

    private JsonObject option(int id) {
        for (JsonElement type : server.seed.getAsJsonArray("auth_types")) {
            JsonElement params = type.getAsJsonObject().get("params");
            if (params.isJsonObject() && params.getAsJsonObject().get("id").getAsInt() == id) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * What a code stands for: the user the provider signed in, for that option.
     */
    private static final class Grant {
        final Account account;
        final int optionId;

        Grant(Account account, int optionId) {
            this.account = account;
            this.optionId = optionId;
        }
    }
}
