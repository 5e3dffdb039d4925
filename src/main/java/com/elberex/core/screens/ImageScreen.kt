package com.elberex.core.screens

import com.elberex.core.screens.plain.PlainScreen

/** An image full screen. */
class ImageScreen : PlainScreen<BaseRouter>()
