// Stand-in for the app's REST server (which can't be had here): the licence agreement a user may
// have to accept after sign-in.
package com.elberex.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

/**
 * {@code GET license}: the text (the area seed's {@code licence}); {@code POST license/accept}:
 * the user's {@code is_need_license_agree} clears, so later sign-ins go straight on.
 */
final class Licence implements Area {

    private final JsonObject licence = new JsonObject();

    Licence() throws IOException {
        licence.add("text", StubServer.seed("auth").get("licence"));
    }

    @Override
    public Answer answer(Call call) {
        if (call.is("GET", "license")) {
            return Answer.success(licence);
        }
        if (call.is("POST", "license/accept")) {
            call.user.set("is_need_license_agree", new JsonPrimitive(0));
            return Answer.success(new JsonPrimitive(1));
        }
        return null;
    }
}
