package com.elberex.learningprograms.screens.interactions.video

import com.elberex.core.data.api.ApiFile
import com.elberex.screens.ScreenArguments

/**
 * The video of a learning-program material to show.
 */
data class ProgramMaterialInteractionVideoScreenArguments(val materialId: Int, val video: ApiFile) : ScreenArguments
