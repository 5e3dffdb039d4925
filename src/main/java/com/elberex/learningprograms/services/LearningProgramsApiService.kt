package com.elberex.learningprograms.services

import com.elberex.authorization.beans.requests.UpdateApkRequestBean
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The learning programs' server calls: whether a newer app version is out, and sending the result
 * of an attempt at a material.
 */
@Singleton
class LearningProgramsApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<LearningProgramsApiService.LearningProgramsApi>(baseUrl, client, eventBus) {

    interface LearningProgramsApi {
        @GET("app/update")
        suspend fun getUpdateVersion(
            @Query("version") appVersion: String,
            @Query("from_market") isAppFromMarket: Int
        ): UpdateApkRequestBean

        @POST("learning-programs/materials/{id}/statistic")
        suspend fun saveStatistic(
            @Path("id") materialId: Int,
            @Body statistic: LearningProgramMaterialStatistic
        ): BaseElberexBean<Any, Any>
    }

    override fun getServiceClass(): Class<LearningProgramsApi> = LearningProgramsApi::class.java

    suspend fun getUpdateVersion(appVersion: String, isAppFromMarket: Boolean): UpdateApkRequestBean =
        getRetrofitService().getUpdateVersion(appVersion, if (isAppFromMarket) 1 else 0)

    suspend fun saveStatistic(statistic: LearningProgramMaterialStatistic): BaseElberexBean<Any, Any> =
        getRetrofitService().saveStatistic(statistic.id, statistic)
}
