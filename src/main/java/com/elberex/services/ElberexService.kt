/*
 * Turns two presence reports into fire-and-forget Retrofit calls. The base service builds calls
 * from the interface that getServiceClass names, each send method enqueues its call, and the
 * outcome goes only to a LoggingCallback. Nothing is returned to the caller, so a report can be
 * neither observed nor retried from outside.
 */
package com.elberex.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ElberexApiService
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.JsonObject
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sends the presence reports in the background (`POST user/last-active`,
 * `POST user/push-token` with {"token"}); a failure is only logged.
 */
class ElberexService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<ElberexService.UserApi>(baseUrl, client, eventBus), ElberexApiService {

    interface UserApi {
        @POST("user/last-active")
        fun sendLastActive(): Call<BaseElberexBean<Long, Any>>

        @POST("user/push-token")
        fun sendToken(@Body body: JsonObject): Call<BaseElberexBean<Int, Any>>
    }

    /**
     * Tells the base service which API interface to build calls for.
     */
    override fun getServiceClass(): Class<UserApi> = UserApi::class.java

    override fun sendLastActive() {
        getRetrofitService().sendLastActive().enqueue(LoggingCallback())
    }

    override fun sendToken(token: String?) {
        getRetrofitService().sendToken(JsonObject().apply { addProperty("token", token) })
            .enqueue(LoggingCallback())
    }

    private class LoggingCallback<T> : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Only non-2xx codes are logged; the bean inside a successful response is not
            // examined.
            if (!response.isSuccessful) {
                android.util.Log.w("ElberexService", "${call.request().url}: HTTP ${response.code()}")
            }
        }

        /**
         * Network errors, and errors while processing the response, arrive here instead of
         * onResponse; the throwable's toString gives its class and message.
         */
        override fun onFailure(call: Call<T>, t: Throwable) {
            android.util.Log.w("ElberexService", "${call.request().url}: $t")
        }
    }
}
