package com.elberex.core.screens.pdf

import com.elberex.core.data.api.PdfSettingsBean
import com.elberex.screens.ScreenArguments

/**
 * The PDF to show (its address and title), the material's own PDF settings if it has any, and
 * what to run once it is shown.
 */
data class PdfArguments(
    val url: String,
    val title: String?,
    val customSettings: PdfSettingsBean? = null,
    val callback: (() -> Unit)? = null
) : ScreenArguments
