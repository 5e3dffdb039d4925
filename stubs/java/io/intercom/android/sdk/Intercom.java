// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk), which can't be had
// here. Only the members the app calls; it logs what it is given.
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

/**
 * Stand-in: one app-wide client. There is no messenger here, so nothing is shown and no
 * conversation is ever unread.
 */
public final class Intercom {

    private static final String TAG = "Intercom";

    private static final Intercom CLIENT = new Intercom();

    /** Whether in-app messages may show. */
    public enum Visibility {
        GONE,
        VISIBLE
    }

    private Intercom() {
    }

    public static void initialize(Application application, String apiKey, String appId) {
        Log.i(TAG, "initialize: appId " + appId);
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void registerUnidentifiedUser() {
        Log.i(TAG, "registerUnidentifiedUser");
    }

    public void registerIdentifiedUser(Registration registration) {
        Log.i(TAG, "registerIdentifiedUser: " + registration);
    }

    public void updateUser(UserAttributes userAttributes) {
        Log.i(TAG, "updateUser: " + userAttributes);
    }

    public void logout() {
        Log.i(TAG, "logout");
    }

    public void handlePushMessage() {
        Log.i(TAG, "handlePushMessage");
    }

    public int getUnreadConversationCount() {
        return 0;
    }

    public void setInAppMessageVisibility(Visibility visibility) {
        Log.i(TAG, "setInAppMessageVisibility: " + visibility);
    }

    public void displayMessenger() {
        Log.i(TAG, "displayMessenger");
    }
}
