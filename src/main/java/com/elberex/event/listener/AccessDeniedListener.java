package com.elberex.event.listener;

import android.app.Activity;

import com.elberex.R;
import com.elberex.core.events.CoreEvents;

/**
 * Tells a manager that the section is not open to them.
 */
public class AccessDeniedListener extends MessageListener {

    public AccessDeniedListener(Activity activity) {
        super(activity, CoreEvents.ManagerAccessDenied.class, R.string.event_access_denied_text);
    }
}
