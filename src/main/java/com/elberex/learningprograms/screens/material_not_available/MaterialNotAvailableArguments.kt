package com.elberex.learningprograms.screens.material_not_available

import com.elberex.screens.ScreenArguments

/**
 * Opened for a material (`fromMaterial`) or for downloading the materials of program `id`;
 * `downloadMaterialsCallback` hears when the user chooses to download what this version supports.
 */
data class MaterialNotAvailableArguments(
    val id: Int,
    val fromMaterial: Boolean,
    val downloadMaterialsCallback: DownloadMaterialsCallback
) : ScreenArguments

/**
 * Told the outcome of the sheet; null when the available materials are to be downloaded.
 */
fun interface DownloadMaterialsCallback {
    fun onResult(result: Any?)
}
