/*
 * Fetches arbitrary URLs as raw response bodies through a Retrofit proxy of WebInterface. The init
 * block builds one OkHttp client with a WebCookieJar and a logging interceptor, and binds Retrofit
 * to the injected base URL. getContent only delegates to that proxy, so every call on this
 * instance shares the same cookie jar.
 */
package com.elberex.authorization.services

import com.elberex.core.di.annotations.BaseUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit

@Singleton
class WebRetrofitService @Inject constructor(
        @BaseUrl baseUrl: String
) {
    private val service: WebInterface
    init {
        val logging = HttpLoggingInterceptor()
        // Level NONE keeps the interceptor in the chain but makes it log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)

        val httpClient = OkHttpClient.Builder()
        httpClient.cookieJar(WebCookieJar())
        httpClient.addInterceptor(logging)

        val client = httpClient.build()
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .build()
        this.service = retrofit.create(WebInterface::class.java)
    }

    suspend fun getContent(url: String): Response<ResponseBody> {
        return service.getContent(url)
    }

    private fun createGson(): GsonBuilder {
        return GsonBuilder()
                .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    }
}
