/*
 * Answers reminder lookups for the "program" type with a link to the program's web page and its
 * name, read from LearningProgramsCompoundProvider.
 */
package com.elberex.learningprograms

import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.providers.StringProvider
import com.elberex.core.services.reminder.ReminderParams
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import javax.inject.Inject

/**
 * The title and web link of a stored learning program ("program"), for reminders and download
 * notifications.
 */
class LearningProgramsReminders @Inject constructor(
    @CompanyId private val companyId: Int,
    private val stringProvider: StringProvider,
    private val compoundProvider: LearningProgramsCompoundProvider
) {

    fun getObjectForType(type: String, id: Int): ReminderParams? =
        if (type != "program") null else compoundProvider.getProgram(id)?.let {
            // For example, for company 7 and program 12 the link ends in /7/learning-programs/12,
            // after the web link with every asterisk removed; a program without a name gets an
            // empty title, and other types or unknown programs give null.
            ReminderParams("${stringProvider.webLink.replace("*", "")}/$companyId/learning-programs/$id", it.name ?: "")
        }
}
