package com.elberex.authorization.screens.verification.form.form_dropdown

import com.elberex.screens.ScreenArguments

/**
 * The drop-down question ([position] is its id) and its label.
 */
data class FormDropDownArguments(val position: Int, val title: String) : ScreenArguments
