/*
 * Decides whether a URL belongs to a start domain, and leaves query parsing to subclasses.
 */
package com.elberex.authorization.services

import java.net.URI
import java.net.URISyntaxException

abstract class WebUrlHandler constructor(private val startDomain: String) {
    fun checkDomain(url: String): Boolean {
        val host = hostOf(url) ?: return false
        // A start domain without a scheme, like example.com, yields no URI host, so the text
        // before any slash or colon is used instead; a.example.com then matches, but
        // badexample.com does not.
        val domain = hostOf(startDomain)
                ?: startDomain.substringBefore('/').substringBefore(':')
        if (domain.isEmpty()) return false
        return host.equals(domain, ignoreCase = true)
                || host.endsWith(".$domain", ignoreCase = true)
    }

    private fun hostOf(value: String): String? {
        return try {
            URI(value.trim()).host
        } catch (e: URISyntaxException) {
            null
        }
    }

    abstract fun getQueryParams(url: String): HashMap<String, Any>
}
