package com.elberex.core.services.auth

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.services.configuration.data.ModulesResponse
import com.google.gson.JsonObject
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The calls that keep a session going, made on a client of their own (the app's client asks the
 * authenticator, which asks this): the token refresh and the company's configuration.
 * Blocking calls, for the authenticator's and the synchronisation's threads.
 */
@Singleton
class AuthInteractor @Inject constructor(
    @BaseUrl baseUrl: String,
    private val authStorage: AuthStorage
) {

    interface AuthApi {
        /** Body: {"refresh_token"}; answer: {"access_token", "refresh_token"}. */
        @POST("auth/refresh")
        fun refresh(@Body body: JsonObject): Call<BaseElberexBean<TokensDto, Any>>

        @GET("modules")
        fun getModules(): Call<ModulesResponse>
    }

    class TokensDto(val access_token: String, val refresh_token: String)

    private val api: AuthApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AuthApi::class.java)

    /**
     * Trades the stored refresh token for a new pair and stores it. False when there is no
     * refresh token, the server refuses it or cannot be reached; the stored pair is then kept.
     */
    @Synchronized
    fun refreshTokens(): Boolean {
        val refreshToken = authStorage.refreshToken
        if (refreshToken.isNullOrEmpty()) return false
        val tokens = try {
            api.refresh(JsonObject().apply { addProperty("refresh_token", refreshToken) })
                .execute().body()?.success
        } catch (e: java.io.IOException) {
            e.printStackTrace()
            null
        } ?: return false
        authStorage.accessToken = tokens.access_token
        authStorage.refreshToken = tokens.refresh_token
        return true
    }

    /**
     * The company's configuration from the server; throws when it cannot be had.
     */
    fun loadConfiguration(): ModulesResponse {
        val response = api.getModules().execute()
        return response.body() ?: throw java.io.IOException("Configuration not loaded: HTTP ${response.code()}")
    }
}
