package com.elberex.events;

import com.elberex.modules.ModuleArguments;

/**
 * Opens the events module at a tab ("scheduled" or "plans") and, when an id is given, at that
 * event's details.
 */
public class EventsModuleArguments implements ModuleArguments {

    private final String tab;
    private final Integer id;

    public EventsModuleArguments(String tab, Integer id) {
        this.tab = tab;
        this.id = id;
    }

    public String getTab() {
        return tab;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        return "EventsModuleArguments(tab=" + tab + ", id=" + id + ")";
    }
}
