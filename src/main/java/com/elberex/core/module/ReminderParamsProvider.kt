package com.elberex.core.module

import com.elberex.core.services.reminder.ReminderParams

/**
 * A module that can say what a notification about one of its materials shows and opens, by
 * material type ("new_info", "new_training", "program", "new_test", ...) and id; null when it
 * does not know the material.
 */
interface ReminderParamsProvider {
    fun getObjectForType(type: String, id: Int): ReminderParams?
}
