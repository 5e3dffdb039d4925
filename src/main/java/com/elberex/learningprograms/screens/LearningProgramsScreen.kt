package com.elberex.learningprograms.screens

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.learningprograms.LearningProgramsModuleArguments
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.screens.ScreenArguments

/**
 * The main screen of LearningProgramsModule; no file describes its content.
 */
class LearningProgramsScreen : PlainScreen<LearningProgramsRouter>()

/**
 * The module arguments the main screen was opened with.
 */
data class LearningProgramsScreenArguments(val moduleArguments: LearningProgramsModuleArguments) : ScreenArguments
