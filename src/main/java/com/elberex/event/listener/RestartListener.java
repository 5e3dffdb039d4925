/*
 * Handles two restart events. RestartNeeded restarts at once, while RestartNeededWithDialog goes
 * through the MessageListener dialog and restarts when the user taps OK.
 */
package com.elberex.event.listener;

import android.app.Activity;

import com.elberex.R;
import com.elberex.core.app.RestartIntent;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.CoreEvents;

/**
 * Restarts the app when asked to: at once, or after telling the user.
 */
public class RestartListener extends MessageListener {

    public RestartListener(Activity activity) {
        super(activity, CoreEvents.RestartNeededWithDialog.class, R.string.event_restart_text);
    }

    @Override
    public void onEvent(AppEvent event) {
        // This check comes before the parent's handling, so this event skips the dialog.
        if (event instanceof CoreEvents.RestartNeeded) {
            onConfirmed();
        } else {
            super.onEvent(event);
        }
    }

    @Override
    protected void onConfirmed() {
        activity.finish();
        activity.startActivity(new RestartIntent());
    }
}
