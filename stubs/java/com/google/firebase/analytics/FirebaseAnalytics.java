// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which can't be had
// here. Only the members the app calls; it logs what it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in: one app-wide instance, handed out by {@link #getInstance(Context)}.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            Log.i(TAG, "getInstance: " + context);
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Stand-in: logs the event and its parameters.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }
}
