/*
 * Wraps the tasks HTTP endpoints: a Retrofit interface declares paths, query parameters and
 * bodies, and the outer class, built on RetrofitInteractorService, gets the generated
 * implementation through getRetrofitService() and adds request bodies and result handling. The two
 * page calls pass their response to errorChecker; the other calls return the bean as received,
 * except sendAnswers, which rebuilds its error log. Every call is a suspend function, so callers
 * must run it inside a coroutine.
 */
package com.elberex.tasks.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.ErrorBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.utils.json
import com.elberex.core.utils.toJsonArray
import com.elberex.tasks.data.api.response.AnswerDetailResponse
import com.elberex.tasks.data.api.response.AnswersResponse
import com.elberex.tasks.data.api.response.TaskResponseDto
import com.elberex.tasks.data.api.response.TasksResponse
import com.google.gson.JsonObject

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@Singleton
class TasksApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okHttpClient: OkHttpClient,
    eventBus: AppEventBus,
    private val errorChecker: ErrorChecker
) : RetrofitInteractorService<TasksApiService.ITasksRetrofit>(baseUrl, okHttpClient, eventBus) {

    interface ITasksRetrofit {

        /**
         * perPage defaults to 20, and the wrapper below passes only page, so its requests always
         * ask for 20 items.
         */
        @GET("tasks")
        suspend fun getTasksByPage(
            @Query("page") page: Int,
            @Query("per-page") perPage: Int = 20
        ): TasksResponse

        @GET("tasks/{id}")
        suspend fun getTaskById(
            @Path("id") id: Int
        ): BaseElberexBean<TaskResponseDto, Any>

        @GET("tasks/answers")
        suspend fun getAnswersByPage(
            @Query("page") page: Int,
            @Query("per-page") perPage: Int = 20
        ): AnswersResponse

        /**
         * Checks one field value on the server before the whole answer set is sent.
         */
        @POST("tasks/{task_id}/answers/{field_id}/validate")
        suspend fun validateField(
            @Path("task_id") taskId: Int,
            @Path("field_id") fieldId: Int,
            @Body json: JsonObject
        ): BaseElberexBean<Int, Any>

        /**
         * The error log is left as an untyped map here so sendAnswers can pick the answer ids out
         * of it.
         */
        @POST("tasks/{task_id}/answers")
        suspend fun sendAnswers(
            @Path("task_id") id: Int,
            @Body json: JsonObject
        ): BaseElberexBean<TaskResponseDto, Map<String, Any>>

        @POST("tasks/clear-is-new")
        suspend fun clearIsNew(
            @Body json: JsonObject
        ): BaseElberexBean<Int, Any>

        @POST("tasks/answers/statuses/clear-is-new")
        suspend fun clearIsNewAnswersStatuses(
            @Body json: JsonObject
        ): BaseElberexBean<Int, Any>

        @GET("tasks/answers/{answer_id}")
        suspend fun getAnswersDetails(
            @Path("answer_id") id: Int
        ): BaseElberexBean<AnswerDetailResponse, Any>

    }

    /**
     * Tells the base class which Retrofit interface to build for getRetrofitService().
     */
    override fun getServiceClass() = ITasksRetrofit::class.java

    /**
     * apply hands the response to checkError and still returns that same response object to the
     * caller.
     */
    suspend fun getTasksByPage(page: Int) = getRetrofitService()
        .getTasksByPage(page)
        .apply { errorChecker.checkError(this) }

    suspend fun getTaskById(id: Int) = getRetrofitService()
        .getTaskById(id)

    suspend fun getAnswersByPage(page: Int) = getRetrofitService()
        .getAnswersByPage(page)
        .apply { errorChecker.checkError(this) }

    /**
     * The body is a single object, for example {"value": "abc"}.
     */
    suspend fun validateField(taskId: Int, fieldId: Int, value: String) = getRetrofitService()
        .validateField(taskId, fieldId, json {
            "value" to value
        })

    /**
     * Because map keys are unique, each field id is sent once. Example: {3: "a", 7: "b"} becomes
     * {"answers": [{"id": 3, "value": "a"}, {"id": 7, "value": "b"}]}.
     */
    suspend fun sendAnswers(id: Int, fields: Map<Int, String>) = getRetrofitService()
        .sendAnswers(id, json {
            "answers" to fields.entries.map {
                json {
                    "id" to it.key
                    "value" to it.value
                }
            }.toJsonArray()
        })
        .let {
            // Rebuilds the bean so the error log is a list of answer ids. Gson reads untyped
            // numbers as Double, so ids are cast to Double and then truncated. Entries without a
            // numeric id are dropped, and the log is null when there is no log, or "answers" is
            // absent or not a list.
            BaseElberexBean(
                it.success,
                it.error?.let { error ->
                    ErrorBean<List<Int>>().apply {
                        // code and message are copied unchanged. Example: a log of {"answers":
                        // [{"id": 7.0}, {"name": "x"}]} gives [7], since the second entry has no
                        // id.
                        code = error.code
                        message = error.message
                        // Collect the answer ids listed in the error log
                        log = (error.log?.get("answers") as? List<*>)
                            ?.mapNotNull { ((it as? Map<*, *>)?.get("id") as? Double)?.toInt() }
                    }
                }
            )
        }

    /**
     * Wraps the single id in an array under "tasks", so each call clears one task.
     */
    suspend fun clearIsNew(id: Int) = getRetrofitService()
        .clearIsNew(json {
            "tasks" to arrayOf(id)
        })

    /**
     * Same shape as clearIsNew, but under the "task_answers" key and sent to the answer statuses
     * endpoint.
     */
    suspend fun clearIsNewAnswers(id: Int) = getRetrofitService()
        .clearIsNewAnswersStatuses(json {
            "task_answers" to arrayOf(id)
        })

    /**
     * Unlike the page calls, neither this one nor getTaskById passes its result to errorChecker.
     */
    suspend fun getAnswersDetails(id: Int) = getRetrofitService()
        .getAnswersDetails(id)

}
