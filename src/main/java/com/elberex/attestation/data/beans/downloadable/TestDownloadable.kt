package com.elberex.attestation.data.beans.downloadable

import com.elberex.downloadable.Downloadable

/**
 * A file of a test or (isTest false) an interview to download.
 */
class TestDownloadable(
    private val id: Int,
    private val url: String,
    private val test: Boolean
) : Downloadable {

    override fun getId(): Int = id

    override fun getType(): String = if (test) "tests" else "interviews"

    override fun getUrl(): String = url

    fun isTest(): Boolean = test
}
