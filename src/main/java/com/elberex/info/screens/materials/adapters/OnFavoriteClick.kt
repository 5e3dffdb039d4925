package com.elberex.info.screens.materials.adapters

import com.elberex.core.data.ComponentData

/**
 * Told when the favourite mark of a material row is tapped.
 */
interface OnFavoriteClick {
    fun onFavoriteClick(data: ComponentData, position: Int)
}
