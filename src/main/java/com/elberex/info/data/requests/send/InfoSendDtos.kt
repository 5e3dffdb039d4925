package com.elberex.info.data.requests.send

/**
 * When the user viewed a category or material (seconds).
 */
data class ViewInfoDto(val id: Int, val viewDate: Long)

/**
 * Whether the user keeps a material among the favourites (1) or not (0).
 */
data class MaterialFavoriteDto(val id: Int, val isFavorite: Int)
