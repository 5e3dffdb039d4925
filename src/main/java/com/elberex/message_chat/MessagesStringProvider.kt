/*
 * Reads the labels for an admin author and a deleted user from string resources on each call.
 */
package com.elberex.message_chat

import android.content.Context
import com.elberex.R
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * Texts of the messages screens.
 */
class MessagesStringProvider @Inject constructor(@AppContext private val context: Context) {

    fun getAdminString(): String = context.getString(R.string.messages_admin_text)

    fun getUserDeletedString(): String = context.getString(R.string.messages_user_deleted_text)
}
