/*
 * Builds reminder parameters only for the "new_training" type, from a training stored in
 * TrainingsProvider.
 */
package com.elberex.learn

import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.providers.StringProvider
import com.elberex.core.services.reminder.ReminderParams
import com.elberex.learn.data.TrainingsProvider
import javax.inject.Inject

/**
 * The title and web link of a stored training ("new_training"), for reminders and download
 * notifications.
 */
class LearnReminders @Inject constructor(
    @CompanyId private val companyId: Int,
    private val stringProvider: StringProvider,
    private val trainingsProvider: TrainingsProvider
) {

    fun getObjectForType(type: String, id: Int): ReminderParams? =
        if (type != "new_training") null else trainingsProvider.getObject(id)?.let {
            // Asterisks are stripped from the web link before the company and training ids are
            // appended; a training without a name gets an empty title, and other types or unknown
            // ids give null.
            ReminderParams("${stringProvider.webLink.replace("*", "")}/$companyId/trainings/$id", it.name ?: "")
        }
}
