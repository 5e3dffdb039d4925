package com.elberex.authorization

import android.content.Context
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * How the company's form step presents itself: its heading.
 */
class FormModuleDescription @Inject constructor(@AppContext context: Context) {

    val title: String = context.getString(R.string.auth_form_title_text)
}
