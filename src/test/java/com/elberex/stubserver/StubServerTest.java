package com.elberex.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elberex.authorization.beans.requests.LoginError;
import com.elberex.authorization.beans.requests.LoginRequestBean;
import com.elberex.authorization.services.AuthErrorDeserializer;
import com.elberex.authorization.services.AuthRetrofitInterface;
import com.elberex.core.data.api.ErrorBean;
import com.elberex.core.data.api.LoginBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Signs in to the stub server through the app's Retrofit interface and Gson (with the app's
 * AuthErrorDeserializer), then refreshes the tokens.
 */
public class StubServerTest {

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ErrorBean.class, new AuthErrorDeserializer()).create();
    private StubServer server;
    private AuthRetrofitInterface api;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        server.start();
        api = new Retrofit.Builder().baseUrl(server.url() + "/v1/").client(client)
                .addConverterFactory(GsonConverterFactory.create(gson)).build()
                .create(AuthRetrofitInterface.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signInChecksThePasswordAndLocksAfterFiveWrongOnes() throws Exception {
        LoginRequestBean signedIn = login("Boss-2024");
        assertFalse(signedIn.isError());
        assertFalse(signedIn.getSuccess().access_token.isEmpty());
        assertFalse(signedIn.getSuccess().refresh_token.isEmpty());
        assertEquals("anna.boss", signedIn.getSuccess().profile.login);
        assertEquals(1, signedIn.getSuccess().profile.userType);

        for (int attempt = 1; attempt < 5; attempt++) {
            LoginRequestBean wrong = login("wrong");
            assertTrue(wrong.isError());
            assertEquals(3001, wrong.getError().getCode());
            assertNull(wrong.getSuccess());
        }
        LoginRequestBean locked = login("wrong");
        assertEquals(3017, locked.getError().getCode());
        assertTrue(((LoginError) locked.getError().getLog()).getExpiresIn() > 0);
        assertEquals(3017, login("Boss-2024").getError().getCode());
    }

    @Test
    public void refreshRotatesTheTokens() throws Exception {
        LoginBean first = login("Boss-2024").getSuccess();
        Response refreshed = post("auth/refresh", null, "refresh_token", first.refresh_token);
        LoginBean second = gson.fromJson(refreshed.body().string(), LoginRequestBean.class).getSuccess();
        assertNotEquals(first.access_token, second.access_token);
        assertNotEquals(first.refresh_token, second.refresh_token);

        assertEquals(401, post("auth/refresh", null, "refresh_token", first.refresh_token).code());
        assertEquals(401, post("user/last-active", first.access_token, null, null).code());
        assertEquals(200, post("user/last-active", second.access_token, null, null).code());
        assertNotNull(server.lastActive(1));
    }

    private LoginRequestBean login(String password) throws InterruptedException {
        JsonObject body = new JsonObject();
        body.addProperty("company_id", 1);
        body.addProperty("login", "anna.boss");
        body.addProperty("pass", password);
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.loginPassword(body, continuation));
    }

    private Response post(String path, String accessToken, String field, String value) throws Exception {
        JsonObject body = new JsonObject();
        if (field != null) {
            body.addProperty(field, value);
        }
        Request.Builder request = new Request.Builder().url(server.url() + "/v1/" + path)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json")));
        if (accessToken != null) {
            request.header("Authorization", "Bearer " + accessToken);
        }
        return client.newCall(request.build()).execute();
    }
}
