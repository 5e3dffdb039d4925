package com.elberex.view;

/**
 * A tap on the drawer's sync row.
 */
public interface SyncClickListener {
    void onSyncClick();
}
