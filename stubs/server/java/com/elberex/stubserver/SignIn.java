// Stand-in for the app's REST server (which can't be had here): its sign-in area.
package com.elberex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Company configuration, sign-in with login and password (a lock after repeated wrong passwords),
 * token refresh and sessions; for a signed-in user, last activity, push token and new-material
 * counts. A user who needs an access code gets every other call refused with the attempts and the
 * time left to enter the code sent to the user's e-mail, until {@code POST auth/access-code} takes
 * it.
 */
final class SignIn implements Area {

    private static final int WRONG_LOGIN_OR_PASSWORD = 3001;
    private static final int LOGIN_LOCKED = 3017;
    private static final int ACCESS_CODE_NEEDED = 3018;

    private final StubServer server;
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final long accessTokenMs;
    private final int lockAttempts;
    private final long lockMs;
    private final JsonObject accessCode;

    SignIn(StubServer server) throws IOException {
        this.server = server;
        accessTokenMs = server.seed.get("access_token_seconds").getAsLong() * 1000;
        JsonObject lock = server.seed.getAsJsonObject("login_lock");
        lockAttempts = lock.get("attempts").getAsInt();
        lockMs = lock.get("seconds").getAsLong() * 1000;
        accessCode = StubServer.seed("auth").getAsJsonObject("access_code");
    }

    @Override
    public Answer open(Call call) {
        if (call.is("GET", "modules")) {
            return Answer.success(configuration());
        }
        if (call.is("POST", "auth/login")) {
            return login(call);
        }
        if (call.is("POST", "auth/refresh")) {
            Session old = byRefreshToken.get(call.string("refresh_token"));
            if (old == null) {
                return Answer.error(401, 401, "Unauthorized", null);
            }
            byRefreshToken.remove(old.refreshToken);
            byAccessToken.remove(old.accessToken);
            return Answer.success(tokens(newSession(old.account)));
        }
        return null;
    }

    @Override
    public Answer answer(Call call) {
        Account user = call.user;
        if (call.is("POST", "user/last-active")) {
            user.lastActive = System.currentTimeMillis() / 1000;
            return Answer.success(new JsonPrimitive(user.lastActive));
        }
        if (call.is("POST", "user/push-token")) {
            user.pushToken = call.string("token");
            return Answer.success(new JsonPrimitive(1));
        }
        if (call.is("GET", "is-new")) {
            JsonArray counts = new JsonArray();
            for (Area area : server.areas) {
                area.isNew(user).forEach((name, count) -> {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("name", name);
                    entry.addProperty("count", count);
                    counts.add(entry);
                });
            }
            return Answer.success(counts);
        }
        return user.requireAccessCode ? checkAccessCode(user, call.is("POST", "auth/access-code") ? call.string("code") : null) : null;
    }

    /**
     * Refuses a call with the access code's attempts and the seconds left to enter it (no code
     * given), or checks the code given: the right one clears the requirement, a wrong one costs an
     * attempt. While no code is pending (none sent yet, attempts run out, time passed) a new one
     * goes to the user's e-mail with fresh attempts, and the call is refused.
     */
    private Answer checkAccessCode(Account user, String given) {
        long now = System.currentTimeMillis();
        long seconds = accessCode.get("seconds").getAsLong();
        boolean pending = user.accessCodeAttempts > 0 && now - user.accessCodeAskedMs < seconds * 1000;
        if (!pending) {
            user.accessCodeAskedMs = now;
            user.accessCodeAttempts = accessCode.get("attempts").getAsInt();
            user.accessCode = String.format("%04d", random.nextInt(10_000));
            server.outbox.send(user.get("email").getAsString(), user.accessCode);
        } else if (user.accessCode.equals(given)) {
            user.requireAccessCode = false;
            return Answer.success(new JsonPrimitive(1));
        } else if (given != null) {
            user.accessCodeAttempts--;
        }
        JsonObject log = new JsonObject();
        log.addProperty("attempts", user.accessCodeAttempts);
        log.addProperty("expires_in", seconds - (now - user.accessCodeAskedMs) / 1000);
        return pending && given != null ? Answer.error(PendingCode.WRONG_CODE, "Wrong access code", log)
                : Answer.error(ACCESS_CODE_NEEDED, "Access code needed", log);
    }

    /**
     * The signed-in user of an {@code Authorization} header, or null when its token is missing,
     * unknown or run out.
     */
    Account user(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        Session session = byAccessToken.get(authorization.substring("Bearer ".length()));
        if (session == null || session.accessExpiresMs <= System.currentTimeMillis()) {
            return null;
        }
        return session.account;
    }

    /**
     * What a successful sign-in answers: a new token pair, the profile and the user's state.
     */
    JsonObject signedIn(Account account) {
        JsonObject answer = tokens(newSession(account));
        answer.add("profile", account.profile(server));
        answer.add("user_state", account.userState());
        return answer;
    }

    /**
     * Checks the password. Each wrong one counts; the last allowed one locks the login for the
     * lock time, and while it is locked every try gets 3017 with the time left in milliseconds.
     */
    private Answer login(Call call) {
        Account account = null;
        for (Account candidate : server.accounts.values()) {
            if (candidate.login.equals(call.string("login"))
                    && candidate.companyId == call.body.getAsJsonObject().get("company_id").getAsInt()) {
                account = candidate;
            }
        }
        if (account == null) {
            return Answer.error(WRONG_LOGIN_OR_PASSWORD, "Wrong login or password", null);
        }
        long now = System.currentTimeMillis();
        if (account.lockedUntilMs > now) {
            return locked(account.lockedUntilMs - now);
        }
        if (!account.password.equals(call.string("pass"))) {
            account.failedAttempts++;
            if (account.failedAttempts >= lockAttempts) {
                account.failedAttempts = 0;
                account.lockedUntilMs = now + lockMs;
                return locked(lockMs);
            }
            return Answer.error(WRONG_LOGIN_OR_PASSWORD, "Wrong login or password", null);
        }
        account.failedAttempts = 0;
        return Answer.success(signedIn(account));
    }

    private static Answer locked(long expiresInMs) {
        JsonObject log = new JsonObject();
        log.addProperty("expires_in", expiresInMs);
        return Answer.error(LOGIN_LOCKED, "Login locked", log);
    }

    private JsonObject configuration() {
        JsonObject configuration = new JsonObject();
        for (String part : new String[]{"company", "modules", "settings", "auth_types", "support", "password_policy"}) {
            configuration.add(part, server.seed.get(part).deepCopy());
        }
        return configuration;
    }

    private Session newSession(Account account) {
        Session session = new Session(account, newToken(), newToken(),
                System.currentTimeMillis() + accessTokenMs);
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        return session;
    }

    private String newToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static JsonObject tokens(Session session) {
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", session.accessToken);
        tokens.addProperty("refresh_token", session.refreshToken);
        return tokens;
    }

    /**
     * One signed-in device: its token pair and when the access token runs out.
     */
    private static final class Session {
        final Account account;
        final String accessToken;
        final String refreshToken;
        final long accessExpiresMs;

        Session(Account account, String accessToken, String refreshToken, long accessExpiresMs) {
            this.account = account;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.accessExpiresMs = accessExpiresMs;
        }
    }
}
