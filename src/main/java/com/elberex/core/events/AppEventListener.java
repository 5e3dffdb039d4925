package com.elberex.core.events;

/**
 * Receives the events fired on an {@link AppEventBus} it is registered with.
 */
public interface AppEventListener {

    void onEvent(AppEvent event);
}
