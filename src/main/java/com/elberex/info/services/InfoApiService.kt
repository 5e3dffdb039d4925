package com.elberex.info.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.info.data.local.InfoSubCategory
import com.elberex.info.services.repo.InfoNetworkModel
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The info materials' server calls: the categories with their subcategories and materials, and
 * the exchange of the user's marks. An error answer throws.
 */
@Singleton
class InfoApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    eventBus: AppEventBus,
    private val errorChecker: ErrorChecker
) : RetrofitInteractorService<InfoApiService.InfoApi>(baseUrl, client, eventBus) {

    interface InfoApi {
        @GET("infos")
        suspend fun getInfos(): BaseElberexBean<List<InfoCategory>, Any>

        /**
         * Takes the marks stored on the device and answers all the user's marks on the server.
         */
        @POST("infos/statistic")
        suspend fun sendStatistic(@Body marks: InfoNetworkModel): BaseElberexBean<InfoNetworkModel, Any>
    }

    override fun getServiceClass(): Class<InfoApi> = InfoApi::class.java

    suspend fun getInfos(): List<InfoCategory> =
        getRetrofitService().getInfos().also { errorChecker.checkError(it) }.success

    suspend fun sendStatistic(marks: InfoNetworkModel): InfoNetworkModel =
        getRetrofitService().sendStatistic(marks).also { errorChecker.checkError(it) }.success
}

/**
 * A category as the server lists it, with its subcategories.
 */
class InfoCategory(val subcategories: List<InfoSubCategory>)
