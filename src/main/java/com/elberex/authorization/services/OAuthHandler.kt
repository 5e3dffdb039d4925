package com.elberex.authorization.services

import android.net.Uri

/**
 * Catches the OAuth 2 redirect: its query parameters (code, state...) are the sign-in result.
 */
class OAuthHandler(startDomain: String) : WebUrlHandler(startDomain) {

    override fun getQueryParams(url: String): HashMap<String, Any> {
        val uri = Uri.parse(url)
        val params = HashMap<String, Any>()
        uri.queryParameterNames.forEach { name -> uri.getQueryParameter(name)?.let { params[name] = it } }
        return params
    }
}
