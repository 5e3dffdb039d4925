package com.elberex.core.services;

import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a short message at the bottom of the screen that holds the given view (a Snackbar).
 */
public final class Notifier {

    public enum Length {
        SHORT(Snackbar.LENGTH_SHORT),
        LONG(Snackbar.LENGTH_LONG);

        final int duration;

        Length(int duration) {
            this.duration = duration;
        }
    }

    /**
     * The message last asked for, held until it shows: while it waits behind another, the
     * SnackbarManager keeps only a weak reference to it, and a garbage collection would drop it.
     */
    private static Snackbar waiting;

    private Notifier() {
    }

    public static void notify(View view, @StringRes int text, Length length) {
        notify(view, view.getResources().getString(text), length);
    }

    public static void notify(View view, String text, Length length) {
        waiting = Snackbar.make(view, text == null ? "" : text, length.duration).addCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar shown) {
                if (waiting == shown) {
                    waiting = null;
                }
            }
        });
        waiting.show();
    }
}
