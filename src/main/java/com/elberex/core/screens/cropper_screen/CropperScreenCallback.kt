package com.elberex.core.screens.cropper_screen

/** Receives the path of the cropped photo. */
fun interface CropperScreenCallback {
    fun onCropped(path: String)
}
