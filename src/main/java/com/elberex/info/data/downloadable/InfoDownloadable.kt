package com.elberex.info.data.downloadable

import com.elberex.downloadable.Downloadable

/**
 * An info material's file to download; interactive materials are reminded of as such.
 */
class InfoDownloadable(
    private val id: Int,
    private val url: String,
    private val interactive: Boolean
) : Downloadable {

    override fun getId(): Int = id

    override fun getType(): String = "infos"

    override fun getUrl(): String = url

    fun isInteractive(): Boolean = interactive
}
