package com.elberex.authorization.screens.verification.form.form_dropdown

import com.elberex.screens.ScreenArguments

/**
 * The drop-down question's id and its label.
 */
data class FormDropDownArguments(val questionId: Int, val title: String) : ScreenArguments
