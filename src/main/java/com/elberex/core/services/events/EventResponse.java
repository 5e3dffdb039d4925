package com.elberex.core.services.events;

/**
 * The answer to signing up for or leaving an event: the event as it now stands.
 */
public class EventResponse {

    private EventDto event;

    public EventDto getEvent() {
        return event;
    }
}
