/*
 * Turns the CoreEvents.OutOfMemory event into a long Notifier message attached to the given view.
 * Every other event is ignored.
 */
package com.elberex.event.listener;

import android.view.View;

import com.elberex.R;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.Notifier;

/**
 * Tells the user when the device runs out of memory.
 */
public class OutOfMemoryListener implements AppEventListener {

    private final View view;

    public OutOfMemoryListener(View view) {
        this.view = view;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.OutOfMemory) {
            Notifier.notify(view, R.string.event_out_of_memory_text, Notifier.Length.LONG);
        }
    }
}
