package com.elberex.tasks.screens.answers_detalization

import com.elberex.screens.ScreenArguments

/**
 * The id of the answer to show, and a title (every present caller passes "").
 */
data class AnswersDetalizationArguments(
    val id: Int,
    val title: String
) : ScreenArguments
