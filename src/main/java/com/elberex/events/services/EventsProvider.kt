/*
 * Reads and writes stored events and copies single events into the device calendar. getList turns
 * filter codes into a query on visit type and event type, and the drop and set methods reuse that
 * selection so a refresh replaces only the rows that filter shows. Plans and dated events share
 * one table and are told apart by the without_date flag or by a zero start date. The counters turn
 * query errors into zero or false.
 */
package com.elberex.events.services

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.providers.StringProvider
import com.elberex.core.services.events.EventDto
import com.elberex.events.R
import com.elberex.objectstore.DaoExtender

import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventsProvider @Inject constructor(dao: EventsDao, @param:BaseUrl private var baseUrl: String, @CompanyId private var companyId: Int) : DaoExtender<Int, EventDto>(dao, EventDto::class.java) {
    private val context: Context = BaseApp.application.assembly.getInstance(Context::class.java)
    private val coreStringProvider: StringProvider = BaseApp.application.assembly.getInstance(StringProvider::class.java)
    /**
     * Filter codes: 1 online, 2 offline, 3 form, 4 registration, 5 task, and null skips filtering
     * and returns every row. For example, [1, 4, 5] gives visit_type = 1 AND (type = 1 OR type =
     * 3).
     */
    fun getList(filters: List<Int>?): List<EventDto> {
        if (filters == null) {
            return list
        }
        val queryBuilder = dao.queryBuilder()
        val where = queryBuilder.where()
        val offline = filters.contains(2)
        val online = filters.contains(1)
        val registration = filters.contains(4)
        val form = filters.contains(3)
        val task = filters.contains(5)
        var or = false
        // With neither 1 nor 2 present, including an empty list, the visit type falls back to 2,
        // so only visit_type 2 rows match.
        val visitType = if (online) {
            if (offline) {
                where.eq("visit_type", 1).or().eq("visit_type", 2)
            } else where.eq("visit_type", 1)
        } else {
            where.eq("visit_type", 2)
        }
        if (registration) {
            where.eq("type", 1)
            or = true
        }
        if (form) {
            if (!or) {
                where.eq("type", 2)
                or = true
            } else {
                where.or()
                where.eq("type", 2)
            }
        }
        if (task) {
            if (or) {
                where.or()
                where.eq("type", 3)
            } else {
                where.eq("type", 3)
            }
        }
        // joins the visit type condition and the event type conditions, when there are any
        if (registration || form || task) where.and(visitType, where)
        return where.query()
    }

    /**
     * Deletes only the undated rows that the same filters select, leaving dated events and rows
     * outside the filter in place.
     */
    fun dropPlans(filters: List<Int>?) {
        val list = getList(filters)
        deleteListObjects(list.filter { it.withoutDate == 1 })
    }

    fun dropEvents(filters: List<Int>?) {
        val list = getList(filters)
        deleteListObjects(list.filter { it.withoutDate == 0 })
    }

    val hasPlans: Boolean
        get() {
            try {
                // Any query failure is swallowed and reported as having no plans.
                return dao.queryBuilder().where().eq("without_date", 1).countOf() > 0
            } catch (ignore: Throwable) {
            }
            return false
        }

    fun getDate(id: Int): Long {
        // Loads only the end_date column, so other fields of the loaded object stay unfilled, and
        // an unknown id yields 0.
        val event: EventDto? = dao.queryBuilder().selectColumns("end_date").where().idEq(id).queryForFirst()
        return event?.endDate ?: 0
    }

    fun addEventToCalendar(event: EventDto): String? {
        val projection = arrayOf("_id")
        val contentResolver = BaseApp.application.contentResolver
        val timeZone = TimeZone.getDefault()
        // Prefers visible primary calendars and falls back to any visible one, and ascending _id
        // makes the lowest id the choice.
        var cur: Cursor = contentResolver.query(Calendars.CONTENT_URI, projection, "visible = 1 AND isPrimary=1", null, "_id ASC")
        if (cur.count <= 0) {
            cur.close()
            cur = contentResolver.query(Calendars.CONTENT_URI, projection, "visible = 1", null, "_id ASC")
        }
        if (cur.moveToFirst()) {
            val calendarId: Long = cur.getLong(0)
            val values = ContentValues()
            // Stored times are in seconds and the calendar expects milliseconds, so 3600 becomes
            // 3,600,000.
            values.put(Events.DTSTART, event.startDate * 1000L)
            values.put(Events.DTEND, event.endDate * 1000L)
            values.put(Events.TITLE, event.name)
            if (event.type == 3) {
                val link: String = getLink(event.id)
                val description: String = event.description + "  " + context.resources.getString(R.string.events_where_text) + ": " + link
                values.put(Events.DESCRIPTION, description)
            } else {
                values.put(Events.DESCRIPTION, event.description)
            }
            values.put(Events.CALENDAR_ID, calendarId)
            values.put(Events.EVENT_TIMEZONE, timeZone.id)
            val uri = contentResolver.insert(Events.CONTENT_URI, values)
            cur.close()
            val eventID: String? = uri.lastPathSegment
            val reminders = ContentValues()
            reminders.put(Reminders.EVENT_ID, eventID)
            // 24 * 60 is 1440 minutes, so the reminder fires one day before the start.
            reminders.put(Reminders.MINUTES, 24 * 60)
            contentResolver.insert(Reminders.CONTENT_URI, reminders)
            return eventID
        }
        cur.close()
        // Returns null when no visible calendar exists, and nothing is inserted.
        return null
    }

    private fun getLink(id: Int): String {
        // Strips every asterisk from the web link, so companyId 7 and id 42 give that link
        // followed by /7/events/scheduled/42.
        return coreStringProvider.webLink.replace("*", "") + "/" + companyId + "/events/scheduled/" + id
    }

    val countAllNewEvents: Int
        get() {
            return try {
                dao.queryBuilder().where().eq("is_new", 1).countOf().toInt()
            } catch (e: Throwable) {
                e.printStackTrace()
                0
            }
        }

    fun countNewPlans(): Int = try {
            // Plans here are rows with start_date 0, not the without_date flag that hasPlans uses,
            // and the rows are loaded and counted in memory.
            dao.queryBuilder().where().eq("start_date", 0).and().eq("is_new", 1).query().size
        } catch (ignore: Throwable) {
            0
        }

    fun countNewEvents(): Int = try {
            dao.queryBuilder().where().gt("start_date", 0).and().eq("is_new", 1).query().size
        } catch (ignore: Throwable) {
            0
        }

    fun dropIsNew(id: Int) {
        val event: EventDto? = dao.queryBuilder()
                .where()
                .idEq(id)
                .queryForFirst()
        event?.setNew(0)
        addObject(event)
    }

    /**
     * Only the three scopes below change storage, and null or any other scope leaves the table as
     * it is. The two partial scopes delete the rows the filters select before adding the new list,
     * so rows under other filters survive.
     */
    fun setEvents(events: List<EventDto>, scope: String?, filters: List<Int>?) {
        when (scope) {
            "my_events" -> {
                dropEvents(filters)
                addList(events)
            }
            "plans" -> {
                dropPlans(filters)
                addList(events)
            }
            "all" -> set(events)
        }
    }

}
