/*
 * Connects the app event bus to navigation. onEvent ignores every event except
 * CoreEvents.ShowBlockingMessage, and for that one it asks the given BlockingMessageShowListener
 * to open the blocking message screen.
 */
package com.elberex.event.listener;

import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.navigation.BlockingMessageShowListener;

/**
 * Opens the blocking message when one is announced.
 */
public class BlockingMessageEventListener implements AppEventListener {

    private final BlockingMessageShowListener listener;

    public BlockingMessageEventListener(BlockingMessageShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.ShowBlockingMessage) {
            listener.startBlockingMessageScreen();
        }
    }
}
