/*
 * Builds localized texts for the task screens from resources and a time handler, both fetched at
 * construction. The limit keys "day", "week" and "month" pick the period word and the next date a
 * task can be done.
 */
package com.elberex.tasks.providers

import android.content.Context
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.tasks.R
import com.elberex.tasks.data.api.response.TaskDto
import java.util.Calendar
import javax.inject.Singleton

@Singleton
class TasksStringProvider {

    private val timeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)
    private val context = BaseApp.getApplication().assembly.getInstance(Context::class.java)


    fun getTasksLimitsFor(limit: String): String {
        // Unknown limit keys give null, so the method returns an empty string.
        val commonLimit = when (limit) {
            TaskDto.LimitTypeDay -> R.string.common_day_text_lowcase
            "week" -> R.string.common_week_text_lowcase_acccase
            "month" -> R.string.common_month_text_lowcase
            else -> null
        }

        return if (commonLimit != null) {
            string(
                context,
                R.string.tasks_limit_for_s_reached,
                string(context, commonLimit)
            )
        } else {
            ""
        }
    }

    /**
    * получение относительной даты следующего выполнения задания с учетом ограничений по задаче
    */
    fun getRelativeDate(limit: String): String {
        val now = Calendar.getInstance()
        val diff = Calendar.getInstance()
        // Day adds one day; week moves to next Monday, e.g. from Wednesday (3) by 7 - 3 + 1 = 5
        // days; an unknown key keeps today.
        when(limit) {
            TaskDto.LimitTypeDay -> diff.set(Calendar.DAY_OF_YEAR, diff.get(Calendar.DAY_OF_YEAR) + ONE_DAY)
            "week" -> diff.set(
                Calendar.DAY_OF_YEAR,
                diff.get(Calendar.DAY_OF_YEAR) + (DAYS_IN_WEEK - weekConverter(diff.get(Calendar.DAY_OF_WEEK)) + ONE_DAY)
            )
            "month" -> {
                // December plus one rolls into January of the next year because Calendar is
                // lenient by default.
                diff.set(Calendar.MONTH, now.get(Calendar.MONTH) + ONE_DAY)
                diff.set(Calendar.DAY_OF_MONTH, ONE_DAY)
            }
        }

        diff.set(Calendar.MILLISECOND, 0)
        diff.set(Calendar.SECOND, 0)
        diff.set(Calendar.MINUTE, 0)
        diff.set(Calendar.HOUR_OF_DAY, 0)

        // BACKEND_TIMEZONE is three hours; a device at raw offset one hour gets -2h, so its
        // midnight moves two hours earlier.
        val offset = diff.timeZone.rawOffset - BACKEND_TIMEZONE

        diff.timeInMillis = diff.timeInMillis + offset

        // Year change adds one year's day count, e.g. 31 Dec to 2 Jan in a 365-day year gives 2 -
        // 365 + 365 = 2, so the dated text is picked.
        return if (diff.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) +
            (diff.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * now.getActualMaximum(Calendar.DAY_OF_YEAR) > ONE_DAY) {
            string(context, R.string.tasks_come_back_at_hint_text,
                timeHandler.getDateWithTimeFirst(context, diff.timeInMillis / 1000))
        } else {
            string(context, R.string.tasks_come_back_tomorrow_hint_text)
        }
    }

    fun getStatusString(): String {
        return string(context, R.string.common_status_text)
    }

    fun getYouSendString(): String {
        return string(context, R.string.tasks_sent_text)
    }

    fun getCommentFromRevizorString(): String {
        return string(context, R.string.common_comment_from_reviewer_text)
    }

    fun getAnswerFieldLableString(): String {
        return string(context, R.string.tasks_you_sent_text)
    }

    fun getDateWithInTime(date: Long): String {
        return timeHandler.getDateWithInTime(context, date)
    }

    fun getDescription(comment: String): String {
        val format = context.getString(R.string.tasks_form_blocked_stub_hint)

        // An empty comment is replaced by the no-reason text.
        return if (comment.isEmpty()) {
            String.format(format, context.getString(R.string.tasks_form_blocked_stub_no_reason_text))
        } else {
            String.format(format, comment)
        }
    }

    // Maps a Calendar day of week to a Monday-based day number (Monday = 1 ... Sunday = 7)
    private fun weekConverter(dayOfWeek: Int): Int {
        // Any other value gives 0, which would move the week case eight days.
        return when(dayOfWeek) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            Calendar.SUNDAY -> 7
            else -> 0
        }
    }

    companion object {
        const val ONE_DAY = 1
        const val DAYS_IN_WEEK = 7
        const val BACKEND_TIMEZONE = 3 * 3600 * 1000
    }
}
