// Stand-in for the Intercom Android SDK's Registration (io.intercom.android:intercom-sdk), which
// can't be had here. Only the members the app calls.
package io.intercom.android.sdk.identity;

/**
 * Stand-in: the identity a user is registered with, here only its user id.
 */
public final class Registration {

    private String userId;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String toString() {
        return "userId " + userId;
    }
}
