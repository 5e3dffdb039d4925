package com.elberex.event.listener;

import android.app.Activity;

import com.elberex.R;
import com.elberex.core.events.CoreEvents;

/**
 * Tells the user the service is under maintenance.
 */
public class MaintenanceListener extends MessageListener {

    public MaintenanceListener(Activity activity) {
        super(activity, CoreEvents.Maintenance.class, R.string.event_maintenance_text);
    }
}
