/*
 * Carries the PDF file to show and optional per-document settings to the PDF screen.
 */
package com.elberex.events.screens.pdf

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.PdfSettingsBean
import com.elberex.screens.ScreenArguments

data class PdfArguments(val pdf: ApiFile, val settings: PdfSettingsBean?) : ScreenArguments
