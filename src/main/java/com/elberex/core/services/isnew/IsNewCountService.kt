package com.elberex.core.services.isnew

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.http.GET

/**
 * Asks the server how many new materials each part of the app holds for the user (`GET is-new`).
 */
open class IsNewCountService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<IsNewCountService.IsNewApi>(baseUrl, client, eventBus) {

    interface IsNewApi {
        @GET("is-new")
        suspend fun getIsNew(): BaseElberexBean<List<IsNewCountDto>, Any>
    }

    override fun getServiceClass(): Class<IsNewApi> = IsNewApi::class.java

    suspend fun getIsNew(): BaseElberexBean<List<IsNewCountDto>, Any> = getRetrofitService().getIsNew()
}
