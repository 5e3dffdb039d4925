package com.elberex.core.data.user;

import com.elberex.keyvaluestore.KeyValueStore;
import com.google.gson.Gson;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the signed-in user in the key/value store, so it survives restarts. No stored user means
 * nobody is signed in; saving null signs the user out.
 */
@Singleton
public class UserStorage {

    private static final String KEY_USER = "user_storage_user";

    private final KeyValueStore keyValueStore;
    private final Gson gson = new Gson();
    private User user;
    private boolean loaded;

    @Inject
    public UserStorage(KeyValueStore keyValueStore) {
        this.keyValueStore = keyValueStore;
    }

    /**
     * The stored user, or null when nobody is signed in.
     */
    public synchronized User getUser() {
        if (!loaded) {
            String json = keyValueStore.getString(KEY_USER);
            user = json == null ? null : gson.fromJson(json, User.class);
            loaded = true;
        }
        return user;
    }

    public synchronized void saveUser(User user) {
        this.user = user;
        loaded = true;
        keyValueStore.setString(KEY_USER, user == null ? null : gson.toJson(user));
    }
}
