package com.elberex.authorization.services

import android.net.Uri

/**
 * Catches an identity server's redirect: the result comes in the query and, for tokens, in the
 * fragment ("#id_token=...&state=...").
 */
class OpenApiHandler(startDomain: String) : WebUrlHandler(startDomain) {

    override fun getQueryParams(url: String): HashMap<String, Any> {
        val uri = Uri.parse(url)
        val params = HashMap<String, Any>()
        uri.queryParameterNames.forEach { name -> uri.getQueryParameter(name)?.let { params[name] = it } }
        uri.fragment?.split('&')?.forEach { pair ->
            val name = pair.substringBefore('=')
            if (name.isNotEmpty()) params[name] = Uri.decode(pair.substringAfter('=', ""))
        }
        return params
    }
}
