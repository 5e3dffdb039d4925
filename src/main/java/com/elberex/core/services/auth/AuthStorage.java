package com.elberex.core.services.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in user's tokens: the API's access and refresh tokens and the push (Firebase) token,
 * kept in SharedPreferences so they survive restarts. An empty access token means nobody is
 * signed in.
 */
@Singleton
public class AuthStorage {

    private static final String PREFERENCES_NAME = "auth_storage";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String FIREBASE_TOKEN = "firebase_token";

    private final SharedPreferences preferences;

    @Inject
    public AuthStorage(@AppContext Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        preferences.edit().putString(ACCESS_TOKEN, accessToken).apply();
    }

    public String getRefreshToken() {
        return preferences.getString(REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String refreshToken) {
        preferences.edit().putString(REFRESH_TOKEN, refreshToken).apply();
    }

    public String getFirebaseAccessToken() {
        return preferences.getString(FIREBASE_TOKEN, null);
    }

    public void setFirebaseAccessToken(String token) {
        preferences.edit().putString(FIREBASE_TOKEN, token).apply();
    }
}
