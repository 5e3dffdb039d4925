package com.elberex.learn.screens.training_video_screen

import com.elberex.core.data.api.ApiFile
import com.elberex.screens.ScreenArguments

/**
 * The training video to show.
 */
data class TrainingVideoScreenArguments(val video: ApiFile) : ScreenArguments
