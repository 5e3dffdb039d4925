package com.elberex.tasks.screens.details_info

import com.elberex.core.data.api.Image
import com.elberex.screens.ScreenArguments

/**
 * Image may be null; the presenter then hides the image area.
 */
class TasksDetailsInfoArguments(
    val image: Image?,
    val description: String
) : ScreenArguments
