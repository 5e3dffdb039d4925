/*
 * Base for listeners that answer one event class with a modal dialog. Subclasses pass the
 * activity, the event class and a string resource. onEvent shows the dialog for matching events,
 * and onConfirmed is the hook that runs when OK is tapped.
 */
package com.elberex.event.listener;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;

/**
 * Shows a message in a dialog when its event arrives; onConfirmed runs when the user closes it.
 */
abstract class MessageListener implements AppEventListener {

    protected final Activity activity;
    private final Class<? extends AppEvent> eventClass;
    private final int message;

    MessageListener(Activity activity, Class<? extends AppEvent> eventClass, int message) {
        this.activity = activity;
        this.eventClass = eventClass;
        this.message = message;
    }

    @Override
    public void onEvent(AppEvent event) {
        // isInstance also matches subclasses of the event class, and a null event never matches.
        if (eventClass.isInstance(event)) {
            // The dialog is not cancelable, so back presses and outside taps do not close it and
            // the user has to tap OK.
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirmed())
                    .show();
        }
    }

    protected void onConfirmed() {
    }
}
