package com.elberex.core.services.auth

import com.elberex.core.services.network.RetrofitInteractorService
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers the server's 401: once per request it refreshes the tokens and repeats the request with
 * the new access token. When another call has already refreshed them it just uses the stored one;
 * when the refresh fails it gives up and the 401 reaches the caller.
 */
class ElberexAuthenticator(
    private val authInteractor: AuthInteractor,
    private val authStorage: AuthStorage
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val used = response.request.header(RetrofitInteractorService.AUTHORIZATION)?.removePrefix("Bearer ")
        synchronized(this) {
            val stored = authStorage.accessToken
            if (stored.isNullOrEmpty() || stored == used) {
                if (!authInteractor.refreshTokens()) return null
            }
        }
        return response.request.newBuilder()
            .header(RetrofitInteractorService.AUTHORIZATION, "Bearer " + authStorage.accessToken)
            .build()
    }
}
