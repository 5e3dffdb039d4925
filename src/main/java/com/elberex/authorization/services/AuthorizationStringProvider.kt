/*
 * Resolves the texts of the verification screens shown after sign-in from string resources,
 * through the injected application context. Each property and function reads its resource again on
 * every call, and nothing is cached. Only the code subtitle takes an argument.
 */
package com.elberex.authorization.services

import android.content.Context
import com.elberex.authorization.R
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * Texts of the verification steps after sign-in (the info step and the code steps).
 */
class AuthorizationStringProvider @Inject constructor(@AppContext private val context: Context) {

    val infoTitle: String get() = context.getString(R.string.auth_info_title_text)

    val infoSubtitle: String get() = context.getString(R.string.auth_info_subtitle_text)

    val infoFirstNameHint: String get() = context.getString(R.string.auth_info_first_name_hint_text)

    val infoLastNameHint: String get() = context.getString(R.string.auth_info_last_name_hint_text)

    val continueText: String get() = context.getString(R.string.auth_info_continue_button)

    fun getCodeEmailTitle(): String = context.getString(R.string.auth_info_email_message_code_screen_title_text)

    fun getCodePhoneTitle(): String = context.getString(R.string.auth_info_phone_message_code_screen_title_text)

    /**
     * sentTo fills the resource's format placeholder, for example the phone number or e-mail
     * address the code went to.
     */
    fun getCodeSubtitle(sentTo: String): String = context.getString(R.string.auth_code_send_to_hint_text, sentTo)

    fun getCodeInputHint(): String = context.getString(R.string.auth_info_email_code_placeholder_text)
}
