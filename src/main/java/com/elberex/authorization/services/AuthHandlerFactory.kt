/*
 * Maps an auth type to the web URL handler for the start domain. Login-password auth has no
 * handler and returns null.
 */
package com.elberex.authorization.services

class AuthHandlerFactory {
    companion object {
        fun getHandler(startDomain: String, type: AuthType): WebUrlHandler? {
            return when (type) {
                AuthType.OAUTH2 -> OAuthHandler(startDomain)
                AuthType.OPEN_API -> OpenApiHandler(startDomain)
                AuthType.LOGIN_PASSWORD -> null
            }
        }
    }
}
