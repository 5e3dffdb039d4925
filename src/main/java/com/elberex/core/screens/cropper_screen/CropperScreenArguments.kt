package com.elberex.core.screens.cropper_screen

import com.elberex.screens.ScreenArguments

/** The photo to crop and who gets the result. */
data class CropperScreenArguments(val photoPath: String, val callback: CropperScreenCallback) : ScreenArguments
