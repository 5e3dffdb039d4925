// Stand-in for net.yslibrary.android:keyboardvisibilityevent, which is not served here: a small
// working replacement with only the members the app uses.
package net.yslibrary.android.keyboardvisibilityevent;

/**
 * Told when the soft keyboard opens or closes.
 */
public interface KeyboardVisibilityEventListener {

    void onVisibilityChanged(boolean isOpen);
}
