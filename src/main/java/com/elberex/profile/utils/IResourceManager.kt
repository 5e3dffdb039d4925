package com.elberex.profile.utils

import com.elberex.profile.screens.edit.Texts

/**
 * The profile screens' texts and error messages.
 */
interface IResourceManager {

    fun getString(text: Texts): String

    fun getStringByErrorCode(code: Int): String
}
