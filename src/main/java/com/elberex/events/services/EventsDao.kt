/*
 * Defines the local database named "events" that stores event rows, built through
 * AndroidDaoProvider with the application context and schema version 5.
 */
package com.elberex.events.services

import android.content.Context

import com.elberex.core.services.events.EventDto
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventsDao @Inject constructor(
        @AppContext context: Context
) : AndroidDaoProvider(context, "events", null, version) {

    /**
     * EventDto is the only table class listed here.
     */
    override fun getTables(): Array<Class<*>> {
        return arrayOf(EventDto::class.java)
    }

    companion object {
        private const val version = 5
    }

}
