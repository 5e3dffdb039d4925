package com.elberex.learn.screens

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.learn.LearnModuleArguments
import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.ScreenArguments

/**
 * The main screen of LearnModule; no file describes its content.
 */
class LearnScreen : PlainScreen<LearnAndroidRouter>()

/**
 * The module arguments the main screen was opened with.
 */
data class LearnScreenArguments(val moduleArguments: LearnModuleArguments) : ScreenArguments
