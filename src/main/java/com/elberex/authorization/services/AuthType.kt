package com.elberex.authorization.services

/**
 * How a sign-in option signs in: with login and password, or through a web page that redirects
 * back with the result (OAuth 2, or an OpenAPI identity server).
 */
enum class AuthType {
    OAUTH2,
    OPEN_API,
    LOGIN_PASSWORD;

    companion object {
        /**
         * The configuration's type string: "login", "oauth2", "identity_server", "blitz_identity".
         */
        @JvmStatic
        fun getAuthType(type: String): AuthType = when (type) {
            "oauth2" -> OAUTH2
            "identity_server", "blitz_identity" -> OPEN_API
            else -> LOGIN_PASSWORD
        }
    }
}
