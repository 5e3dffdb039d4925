package com.elberex.info.screens

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.info.InfoModuleArguments
import com.elberex.info.InfoAndroidRouter
import com.elberex.screens.ScreenArguments

/**
 * The main screen of InfoModule; no file describes its content.
 */
class InfoScreen : PlainScreen<InfoAndroidRouter>()

/**
 * The module arguments the main screen was opened with.
 */
data class InfoScreenArguments(val moduleArguments: InfoModuleArguments) : ScreenArguments
