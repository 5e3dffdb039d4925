package com.elberex.core.screens

import com.elberex.core.data.api.Image
import com.elberex.screens.ScreenArguments

/** The image to show full screen. */
data class ImageArguments(val image: Image) : ScreenArguments
