package com.elberex.core.services.network

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.auth.AuthStorage
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the app's REST services: builds the Retrofit interface [getServiceClass] over the base
 * URL and the app's client, with Gson from [createGson]. Every call carries the signed-in user's
 * access token as `Authorization: Bearer <token>` (none before sign-in); a 401 goes to the
 * client's authenticator, which refreshes the tokens.
 */
abstract class RetrofitInteractorService<T>(
    private val baseUrl: String,
    private val client: OkHttpClient,
    protected val eventBus: AppEventBus
) {

    private val service: T by lazy {
        val authStorage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)
        val authorizedClient = client.newBuilder()
            .addInterceptor { chain ->
                val token = authStorage.accessToken
                val request = chain.request()
                chain.proceed(
                    if (token.isNullOrEmpty() || request.header(AUTHORIZATION) != null) request
                    else request.newBuilder().header(AUTHORIZATION, "Bearer $token").build()
                )
            }
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(authorizedClient)
            .addConverterFactory(GsonConverterFactory.create(createGson().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(getServiceClass())
    }

    fun getRetrofitService(): T = service

    abstract fun getServiceClass(): Class<T>

    open fun createGson(): GsonBuilder = GsonBuilder()

    companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
