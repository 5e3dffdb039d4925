package com.elberex.learningprograms

import com.elberex.modules.ModuleArguments

/**
 * Opens the learning programs module at the program with this id.
 */
data class LearningProgramsModuleArguments(
    val id: Int,
    val skipHomeScreen: Boolean
) : ModuleArguments
