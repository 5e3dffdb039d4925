package com.elberex.authorization.screens.verification.form

import com.elberex.authorization.beans.FormSectionDto
import com.elberex.screens.ScreenArguments

/**
 * The form's sections, the page shown, and which verification step this is out of how many.
 */
data class FormsArguments(
    val sections: List<FormSectionDto>,
    val page: Int,
    val currentProgress: Int,
    val maxProgress: Int
) : ScreenArguments
