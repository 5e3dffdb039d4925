package com.elberex.learningprograms.screens.interactions.video

import com.elberex.screens.ScreenArguments

/**
 * The video material to show.
 */
data class ProgramMaterialInteractionVideoScreenArguments(val materialId: Int) : ScreenArguments
