package com.elberex.rating.screens

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.rating.RatingModuleArguments
import com.elberex.rating.RatingAndroidRouter
import com.elberex.screens.ScreenArguments

/**
 * The main screen of RatingModule; no file describes its content.
 */
class RatingScreen : PlainScreen<RatingAndroidRouter>()

/**
 * The module arguments the main screen was opened with.
 */
data class RatingScreenArguments(val moduleArguments: RatingModuleArguments) : ScreenArguments
