/*
 * Declares the learning-programs endpoints as a Retrofit interface that the base
 * RetrofitInteractorService builds from the injected base URL, client and event bus. Callers such
 * as the compound repository reach the endpoints through getRetrofitService() and check each
 * wrapped BaseElberexBean themselves. Two calls are wrapped here: the update check, handed to the
 * sign-in service, and sending a statistic, whose path id comes from the statistic itself.
 */
package com.elberex.learningprograms.services

import com.elberex.authorization.beans.requests.UpdateApkRequestBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.learningprograms.data.api.response.LearningProgramQuestionsDto
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The learning programs' server calls: the user's programs, a program with its sections and
 * materials, a test's questions, sending the result of an attempt at a material; and whether a
 * newer app version is out, which is sign-in's call.
 */
@Singleton
class LearningProgramsApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    eventBus: AppEventBus,
    private val authService: AuthRetrofitInteractorService
) : RetrofitInteractorService<LearningProgramsApiService.LearningProgramsApi>(baseUrl, client, eventBus) {

    /**
     * Paths are relative to the injected base URL, and every response comes back inside
     * BaseElberexBean, whose success payload callers must check.
     */
    interface LearningProgramsApi {
        @GET("learning-programs")
        suspend fun getPrograms(): BaseElberexBean<List<LearningProgram>, Any>

        @GET("learning-programs/{id}")
        suspend fun getProgram(@Path("id") id: Int): BaseElberexBean<LearningProgram, Any>

        /**
         * The id here is a material id, not a program id; the repository calls it only for
         * materials of type test.
         */
        @GET("learning-programs/materials/{id}/questions")
        suspend fun getQuestions(@Path("id") materialId: Int): BaseElberexBean<LearningProgramQuestionsDto, Any>

        /**
         * Posts the whole statistic as the body, with the material id repeated in the path.
         */
        @POST("learning-programs/materials/{id}/statistic")
        suspend fun saveStatistic(
            @Path("id") materialId: Int,
            @Body statistic: LearningProgramMaterialStatistic
        ): BaseElberexBean<Any, Any>
    }

    /**
     * Gives the base class the interface type it builds the Retrofit implementation from.
     */
    override fun getServiceClass(): Class<LearningProgramsApi> = LearningProgramsApi::class.java

    /**
     * blockingGet waits on the calling thread and rethrows a failure, so withContext moves that
     * wait to the IO dispatcher; the caller suspends instead of blocking its own thread.
     */
    suspend fun getUpdateVersion(appVersion: String, isAppFromMarket: Boolean): UpdateApkRequestBean =
        withContext(Dispatchers.IO) { authService.getUpdateVersion(appVersion, isAppFromMarket).blockingGet() }

    /**
     * The path id is taken from statistic.id, so the statistic must already carry its material's
     * id.
     */
    suspend fun saveStatistic(statistic: LearningProgramMaterialStatistic): BaseElberexBean<Any, Any> =
        getRetrofitService().saveStatistic(statistic.id, statistic)
}
