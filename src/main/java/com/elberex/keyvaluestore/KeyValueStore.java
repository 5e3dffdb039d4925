package com.elberex.keyvaluestore;

import android.content.Context;
import android.content.SharedPreferences;

import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

/**
 * Small app-wide key/value settings, kept in one SharedPreferences file, so every instance sees
 * the same values and they survive restarts.
 */
public class KeyValueStore {

    private static final String PREFERENCES_NAME = "key_value_store";

    private final SharedPreferences preferences;

    @Inject
    public KeyValueStore(@AppContext Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns the stored boolean, or false when none is stored under the key.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns the stored string, or null when none is stored under the key.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
