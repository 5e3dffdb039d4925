// Stand-in for net.yslibrary.android:keyboardvisibilityevent, which is not served here: a small
// working replacement with only the members the app uses.
package net.yslibrary.android.keyboardvisibilityevent;

/**
 * Stops a listener registered with {@link KeyboardVisibilityEvent#registerEventListener}.
 */
public interface Unregistrar {

    void unregister();
}
