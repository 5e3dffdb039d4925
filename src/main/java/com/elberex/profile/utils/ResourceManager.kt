package com.elberex.profile.utils

import android.content.Context
import com.elberex.profile.R
import com.elberex.profile.screens.edit.Texts

/**
 * The profile screens' texts from the app's resources; an error code without its own message
 * gets a text naming the code.
 */
class ResourceManager(private val context: Context) : IResourceManager {

    override fun getString(text: Texts): String = when (text) {
        Texts.CHANGE_PASSWORD_TITLE -> context.getString(R.string.profile_change_password_title)
    }

    override fun getStringByErrorCode(code: Int): String = when (code) {
        2004 -> context.getString(R.string.profile_error_2004_text)
        2005 -> context.getString(R.string.profile_error_2005_text)
        2006 -> context.getString(R.string.profile_error_2006_text)
        else -> context.getString(R.string.auth_error_code_text, code)
    }
}
