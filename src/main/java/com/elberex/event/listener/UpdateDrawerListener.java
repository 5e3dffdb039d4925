/*
 * Refreshes the drawer list on CoreEvents.UpdateDrawer by telling its adapter that all data
 * changed, which rebinds every visible row. Other events are ignored.
 */
package com.elberex.event.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;

/**
 * Redraws the drawer when a module's count of new materials changes.
 */
public class UpdateDrawerListener implements AppEventListener {

    private final RecyclerView.Adapter adapter;

    public UpdateDrawerListener(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.UpdateDrawer) {
            adapter.notifyDataSetChanged();
        }
    }
}
