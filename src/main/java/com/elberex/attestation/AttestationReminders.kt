/*
 * Builds the reminder parameters, a web link and a title, for a stored test or interview chosen by
 * reminder type and id. Other types, or an id with no stored row, give null.
 */
package com.elberex.attestation

import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.providers.StringProvider
import com.elberex.core.services.reminder.ReminderParams
import javax.inject.Inject

/**
 * The title and web link of a stored test ("new_test") or interview ("new_interview", negated
 * id), for reminders and download notifications.
 */
class AttestationReminders @Inject constructor(
    @CompanyId private val companyId: Int,
    private val stringProvider: StringProvider,
    private val testProvider: TestProvider,
    private val interviewProvider: InterviewProvider
) {

    /**
     * Interview ids arrive negated. For example, type "new_interview" with id -7 looks up
     * interview 7 and links to .../interviews/7. A null name becomes an empty title.
     */
    fun getObjectForType(type: String, id: Int): ReminderParams? = when (type) {
        "new_test" -> testProvider.getObject(id)?.let { ReminderParams(link("tests", id), it.name ?: "") }
        "new_interview" -> interviewProvider.getObject(-id)?.let { ReminderParams(link("interviews", -id), it.name ?: "") }
        else -> null
    }

    /**
     * Removes every "*" from the configured web link, then appends company, section and id. For
     * example, company 5, "tests" and 12 give <webLink>/5/evaluations/tests/12.
     */
    private fun link(screen: String, id: Int): String =
        "${stringProvider.webLink.replace("*", "")}/$companyId/evaluations/$screen/$id"
}
