/*
 * Logs actions and errors as Firebase Analytics events. Each event gets a parameter bundle that
 * parameters() builds fresh on every call. The bundle always carries the injected company id. It
 * adds the configured company's name when a company is set, and the signed-in user's id when a
 * user is stored. Building the bundle also sets that user id on the Google Analytics tracker, so
 * the tracker's user id is refreshed on each event sent while a user is stored.
 */
package com.elberex.analytics;

import android.os.Bundle;

import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends actions and errors to Firebase Analytics with the company (id and name) and the signed-in
 * user's id; the user's id also goes to the Google Analytics tracker.
 */
public class AndroidAnalyticTracker implements AnalyticTracker {

    private final Tracker tracker;
    private final FirebaseAnalytics firebaseAnalytics;
    private final UserStorage userStorage;
    private final int companyId;
    private final ConfigurationManager configurationManager;

    public AndroidAnalyticTracker(Tracker tracker, FirebaseAnalytics firebaseAnalytics, UserStorage userStorage,
                                  int companyId, ConfigurationManager configurationManager) {
        this.tracker = tracker;
        this.firebaseAnalytics = firebaseAnalytics;
        this.userStorage = userStorage;
        this.companyId = companyId;
        this.configurationManager = configurationManager;
    }

    @Override
    public void sendAction(String action) {
        firebaseAnalytics.logEvent(action, parameters());
    }

    @Override
    public void sendError(String message) {
        // Errors all share the event name "error"; the text goes under "message" next to the
        // common parameters.
        Bundle parameters = parameters();
        parameters.putString("message", message);
        firebaseAnalytics.logEvent("error", parameters);
    }

    private Bundle parameters() {
        Bundle parameters = new Bundle();
        parameters.putInt("company_id", companyId);
        // Without a configured company the event carries company_id alone.
        if (configurationManager.getCompany() != null) {
            parameters.putString("company_name", configurationManager.getCompany().getName());
        }
        User user = userStorage.getUser();
        if (user != null) {
            parameters.putInt("user_id", user.getId());
            // "&uid" is the Google Analytics user-id field, so later hits from this tracker are
            // tied to the same user.
            tracker.set("&uid", String.valueOf(user.getId()));
        }
        return parameters;
    }
}
