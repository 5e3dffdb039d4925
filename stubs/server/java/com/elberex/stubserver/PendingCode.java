// Stand-in for the app's REST server (which can't be had here): a code sent to a phone or e-mail
// address, for password recovery or for the verification after sign-in.
package com.elberex.stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * A 4-digit code sent to an address (through {@link Outbox}): it stays the pending one until a new
 * one may be asked for; wrong tries count, and the last allowed one makes it void.
 */
final class PendingCode {

    static final int WRONG_CODE = 40024;
    static final int TOO_MANY_WRONG_CODES = 5008;

    private static final SecureRandom RANDOM = new SecureRandom();

    final String sentTo;
    final String code;
    private final long resendAtMs;
    private final int wrongTriesAllowed;
    private int wrongTries;

    private PendingCode(String sentTo, JsonObject settings, long now) {
        this.sentTo = sentTo;
        code = String.format("%04d", RANDOM.nextInt(10_000));
        resendAtMs = now + settings.get("resend_seconds").getAsLong() * 1000;
        wrongTriesAllowed = settings.get("wrong_tries").getAsInt();
    }

    /**
     * Sends a new code to the address unless the key's pending code went there and a new one may
     * not be asked for yet; answers what the app's VerifyBean reads: {@code resend_time} (seconds
     * until a new code may be asked for) and {@code is_new_code}. The settings are the area seed's
     * {@code codes}: {@code resend_seconds}, {@code wrong_tries}.
     */
    static <K> JsonObject send(Outbox outbox, JsonObject settings, Map<K, PendingCode> pending, K key, String sentTo) {
        long now = System.currentTimeMillis();
        PendingCode code = pending.get(key);
        boolean isNew = code == null || !code.sentTo.equals(sentTo) || code.resendAtMs <= now;
        if (isNew) {
            code = new PendingCode(sentTo, settings, now);
            pending.put(key, code);
            outbox.send(sentTo, code.code);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resend_time", (code.resendAtMs - now + 999) / 1000);
        answer.addProperty("is_new_code", isNew);
        return answer;
    }

    /**
     * Null when the given code is this one; otherwise 40024, or 5008 once the wrong tries reach
     * {@code wrong_tries} (the code is void from then on).
     */
    Answer check(String given) {
        if (wrongTries < wrongTriesAllowed && code.equals(given)) {
            return null;
        }
        wrongTries = Math.min(wrongTries + 1, wrongTriesAllowed);
        return wrongTries < wrongTriesAllowed ? Answer.error(WRONG_CODE, "Wrong code", null)
                : Answer.error(TOO_MANY_WRONG_CODES, "Too many wrong codes", null);
    }
}
