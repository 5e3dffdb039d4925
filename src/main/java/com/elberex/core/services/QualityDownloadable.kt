package com.elberex.core.services

import com.elberex.downloadable.Downloadable

/**
 * A video file in one quality (e.g. "720p"), downloaded for offline viewing.
 */
class QualityDownloadable(
    private val id: Int,
    private val type: String,
    private val url: String,
    val quality: String
) : Downloadable {
    override fun getId(): Int = id
    override fun getType(): String = type
    override fun getUrl(): String = url
}
