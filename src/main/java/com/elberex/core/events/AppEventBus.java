package com.elberex.core.events;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event bus. Listeners get each event in the order they were added. Listeners may add or
 * remove listeners while an event is being dispatched: the dispatch goes over the listeners
 * registered when it started, skipping any removed in the meantime; listeners added during a
 * dispatch get only later events.
 */
public class AppEventBus {

    private final List<AppEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addListener(AppEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Delivers the event to every listener on the calling thread before returning.
     */
    public void fireEvent(AppEvent event) {
        for (AppEventListener listener : listeners.toArray(new AppEventListener[0])) {
            if (listeners.contains(listener)) {
                listener.onEvent(event);
            }
        }
    }

    /**
     * Posts the event to the main looper; it is delivered there as by {@link #fireEvent}.
     */
    public void fireEventOnUiThread(final AppEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fireEvent(event);
            }
        });
    }
}
