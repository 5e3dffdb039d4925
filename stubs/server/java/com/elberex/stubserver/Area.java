// Stand-in for the app's REST server (which can't be had here): one area of its calls (sign-in,
// tasks, events, messages...), with the state that area keeps.
package com.elberex.stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * One area of the stub server. {@link StubServer} asks each area in turn; an area answers the calls
 * that are its own and returns null for the others.
 */
interface Area {

    /**
     * Answers a call that needs no signed-in user, or null when it is not one of this area's.
     */
    default Answer open(Call call) throws IOException {
        return null;
    }

    /**
     * Answers a call of the signed-in user ({@link Call#user}), or null when it is not one of
     * this area's.
     */
    default Answer answer(Call call) throws IOException {
        return null;
    }

    /**
     * How many items are new to the user, by the names {@code GET is-new} answers (module keys,
     * "task_answers"); none by default.
     */
    default Map<String, Integer> isNew(Account user) {
        return Map.of();
    }
}
