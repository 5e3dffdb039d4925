package com.elberex.events.services

import android.content.Context
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.objectstore.DaoExtender
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stored EventIsNew rows.
 */
@Singleton
class EventsIsNewProvider @Inject constructor(dao: EventsIsNewDao) :
    DaoExtender<Int, EventIsNew>(dao, EventIsNew::class.java)

/**
 * The "events_is_new" database, holding the EventIsNew table (EventsDao holds only the events).
 */
@Singleton
class EventsIsNewDao @Inject constructor(
    @AppContext context: Context
) : AndroidDaoProvider(context, "events_is_new", null, 1) {

    override fun getTables(): Array<Class<*>> = arrayOf(EventIsNew::class.java)
}
