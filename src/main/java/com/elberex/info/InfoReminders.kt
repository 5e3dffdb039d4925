package com.elberex.info

import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.providers.StringProvider
import com.elberex.core.services.reminder.ReminderParams
import com.elberex.info.data.local.InfoMaterialProvider
import javax.inject.Inject

/**
 * The title and web link of a stored info material ("new_info" or "new_interactive"), for
 * reminders and download notifications.
 */
class InfoReminders @Inject constructor(
    @CompanyId private val companyId: Int,
    private val stringProvider: StringProvider,
    private val materialProvider: InfoMaterialProvider
) {

    fun getObjectForType(type: String, id: Int): ReminderParams? =
        if (type != "new_info" && type != "new_interactive") null else materialProvider.getObject(id)?.let {
            ReminderParams(
                "${stringProvider.webLink.replace("*", "")}/$companyId/infos/${it.subcategoryId}/$id",
                it.title ?: ""
            )
        }
}
