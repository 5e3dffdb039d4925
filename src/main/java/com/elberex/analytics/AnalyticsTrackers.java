/*
 * Keeps one process-wide holder of Google Analytics trackers. initialize creates it and
 * getInstance returns it, so initialize must run first or getInstance throws
 * IllegalStateException. get creates one tracker per target on first request and returns that same
 * tracker afterwards.
 */
package com.elberex.analytics;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Google Analytics trackers, one per target, made once when first asked for.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers instance;

    private final Map<Target, Tracker> trackers = new HashMap<>();

    private AnalyticsTrackers() {
    }

    /**
     * A second call keeps the existing instance.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AnalyticsTrackers();
        }
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AnalyticsTrackers.initialize was not called");
        }
        return instance;
    }

    /**
     * Synchronized, so two callers asking for the same target at once get one shared tracker.
     */
    public synchronized Tracker get(Target target) {
        Tracker tracker = trackers.get(target);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(target, tracker);
        }
        return tracker;
    }
}
