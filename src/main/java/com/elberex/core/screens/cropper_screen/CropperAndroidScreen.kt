package com.elberex.core.screens.cropper_screen

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen

/** Crops a photo (the profile picture). */
class CropperAndroidScreen : PlainScreen<BaseRouter>()
