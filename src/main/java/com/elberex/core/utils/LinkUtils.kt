package com.elberex.core.utils

/**
 * Checks on links.
 */
class LinkUtils {

    /**
     * True for a Zoom meeting link (a zoom.us host or one of its subdomains).
     */
    fun isZoomLink(url: String?): Boolean =
            url != null && Regex("^(https?://)?([a-z0-9-]+\\.)*zoom\\.us(/|$)", RegexOption.IGNORE_CASE).containsMatchIn(url)
}
