package com.elberex.core.utils

import android.content.Context
import com.elberex.core.R
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * Texts of the blocking-message screen.
 */
class CoreStringProvider @Inject constructor(@AppContext private val context: Context) {

    /** Label of the button that confirms a message was read. */
    val readDoneString: String
        get() = context.getString(R.string.core_read_done_button)

    /** Category of the "What's new" message. */
    val updateMessageString: String
        get() = context.getString(R.string.core_update_message_category)

    /** Category of a blocking message. */
    val importantMessageString: String
        get() = context.getString(R.string.core_important_message_category)
}
