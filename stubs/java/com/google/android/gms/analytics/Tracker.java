// Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics). The
// served play-services-analytics 17.0.0 AAR holds only its services; Tracker is in
// play-services-analytics-impl, which is not served. Only the members the app calls; it logs what
// it is given.
package com.google.android.gms.analytics;

import android.util.Log;

/**
 * Stand-in: logs the parameters set on it (such as the custom dimension "&amp;cd1"), which a real
 * tracker would send with every later hit.
 */
public class Tracker {

    private static final String TAG = "Tracker";

    public void set(String key, String value) {
        Log.i(TAG, "set " + key + " = " + value);
    }
}
