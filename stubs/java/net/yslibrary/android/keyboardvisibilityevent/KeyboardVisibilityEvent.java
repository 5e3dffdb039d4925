// Stand-in for net.yslibrary.android:keyboardvisibilityevent, which is not served here: a small
// working replacement with only the members the app uses.
package net.yslibrary.android.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing in an activity. After each layout of the window
 * it compares the window's visible frame with its root view: the keyboard counts as open while
 * more than {@link #KEYBOARD_MIN_HEIGHT_RATIO} of the root's height is hidden below the visible
 * frame (system bars hide less than that). Only changes are reported; the keyboard is taken as
 * closed when the listener is registered.
 */
public final class KeyboardVisibilityEvent {

    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    private KeyboardVisibilityEvent() {
    }

    public static Unregistrar registerEventListener(Activity activity, KeyboardVisibilityEventListener listener) {
        View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private boolean open;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visibleFrame);
                int hiddenHeight = root.getHeight() - visibleFrame.bottom;
                boolean nowOpen = hiddenHeight > root.getHeight() * KEYBOARD_MIN_HEIGHT_RATIO;
                if (nowOpen != open) {
                    open = nowOpen;
                    listener.onVisibilityChanged(nowOpen);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return () -> root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
