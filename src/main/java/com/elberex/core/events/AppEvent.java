package com.elberex.core.events;

/**
 * Base type of everything sent through {@link AppEventBus}. The subclass is the message; data,
 * where there is any, sits in the subclass's fields.
 */
public class AppEvent {
}
