/*
 * Asks the system for the active network on each call, so the answer is never cached and follows
 * connection changes.
 */
package com.elberex.core.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elberex.core.services.network.NetworkStateProvider;

/**
 * Reads the connection state from the system's ConnectivityManager.
 */
public class NetworkStateManager implements NetworkStateProvider {

    private final ConnectivityManager connectivityManager;

    public NetworkStateManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as not connected, and so does a network that is
        // still connecting.
        return info != null && info.isConnected();
    }
}
