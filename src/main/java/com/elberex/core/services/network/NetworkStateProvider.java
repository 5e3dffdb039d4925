package com.elberex.core.services.network;

/**
 * Tells whether the device is online now.
 */
public interface NetworkStateProvider {

    boolean isConnected();
}
