package com.elberex.events.services

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * An event opened for the first time, whose "new" flag is still to be cleared on the server.
 */
@DatabaseTable(tableName = "event_is_new")
class EventIsNew() {

    @DatabaseField(id = true, columnName = "event_id")
    var eventId: Int = 0

    constructor(eventId: Int) : this() {
        this.eventId = eventId
    }
}
