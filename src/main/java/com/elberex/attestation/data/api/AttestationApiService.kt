/*
 * Retrofit client for the three attestation endpoints, created by RetrofitInteractorService from
 * the base URL and the shared OkHttp client. Each public suspend function calls its endpoint,
 * passes the whole wrapped answer to ErrorChecker and then returns only its success part. Gson is
 * set up so snake_case JSON maps onto camelCase fields, and TestSettings is read through
 * TestSettingDto.
 */
package com.elberex.attestation.data.api

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.common.TestSettings
import com.elberex.core.data.common.dto.TestSettingDto
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import okhttp3.OkHttpClient
import retrofit2.http.GET
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The attestation calls: the tests, interviews and competencies of the signed-in user with their
 * levels and the user's results. Field names come in snake_case (level_id for levelId), test
 * settings in the server's TestSettingDto form.
 */
@Singleton
class AttestationApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okHttpClient: OkHttpClient,
    eventBus: AppEventBus,
    private val errorChecker: ErrorChecker
) : RetrofitInteractorService<AttestationApiService.IAttestationRetrofit>(baseUrl, okHttpClient, eventBus) {

    /**
     * Each endpoint answers a BaseElberexBean whose success part holds the matching response
     * class.
     */
    interface IAttestationRetrofit {

        @GET("evaluations/tests")
        suspend fun getTests(): BaseElberexBean<TestsResponse, Any>

        @GET("evaluations/interviews")
        suspend fun getInterviews(): BaseElberexBean<InterviewsResponse, Any>

        @GET("evaluations/competencies")
        suspend fun getCompetencies(): BaseElberexBean<CompetenciesResponse, Any>
    }

    /**
     * Tells the base class which Retrofit interface to create.
     */
    override fun getServiceClass() = IAttestationRetrofit::class.java

    /**
     * The naming policy maps a field levelId to JSON level_id. TestSettings is not read directly:
     * its JSON is deserialized as TestSettingDto through the same context, so the naming policy
     * still applies, and is then wrapped in a TestSettings.
     */
    override fun createGson(): GsonBuilder = super.createGson()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(TestSettings::class.java, JsonDeserializer { json, _, context ->
            TestSettings(context.deserialize<TestSettingDto>(json, TestSettingDto::class.java))
        })

    /**
     * apply hands the bean to the error check first; success is read only after the check has
     * returned.
     */
    suspend fun getTests(): TestsResponse = getRetrofitService().getTests()
        .apply { errorChecker.checkError(this) }.success

    suspend fun getInterviews(): InterviewsResponse = getRetrofitService().getInterviews()
        .apply { errorChecker.checkError(this) }.success

    suspend fun getCompetencies(): CompetenciesResponse = getRetrofitService().getCompetencies()
        .apply { errorChecker.checkError(this) }.success
}
