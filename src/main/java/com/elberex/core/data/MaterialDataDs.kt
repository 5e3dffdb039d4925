package com.elberex.core.data

/**
 * Everything a material card shows: texts, statuses, flag components (IsNecessarilyComponent,
 * InRatingComponent, IsOfflineComponent, IsFeminitiveComponent), progress, type and, for videos,
 * views and likes.
 */
data class MaterialDataDs(
        val title: CharSequence,
        val info: CharSequence,
        val statuses: List<StatusMaterial> = listOf(),
        val flags: Set<Any> = setOf(),
        val progress: ProgressComponent? = null,
        val type: MaterialDataTypeDs = MaterialDataTypeDs.OTHER,
        val videoData: VideoData? = null
) {
    /** Views and likes of a video. */
    data class VideoData(val views: Int, val likes: Int)
}

/** Kind of material a card shows. */
enum class MaterialDataTypeDs {
    VIDEO,
    OTHER
}
