package com.elberex.core.services.events

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.utils.json
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Events on the server: events by ids or by scope and filters, signing up and leaving, clearing
 * their new flags, an event's Zoom meeting.
 */
@Singleton
class EventsApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<EventsApiService.EventsApi>(baseUrl, client, eventBus) {

    class EventsListDto(private val events: List<EventDto>?) {
        fun getEvents(): List<EventDto>? = events
    }

    interface EventsApi {
        /** ids: comma-separated. */
        @GET("events")
        suspend fun getEvents(@Query("ids") ids: String): BaseElberexBean<EventsListDto, Any>

        /** scope: "my_events" (dated), "plans" (undated) or "all"; filters: comma-separated codes. */
        @GET("events")
        fun getEventsList(@Query("scope") scope: String, @Query("filters") filters: String?): Single<BaseElberexBean<EventsListDto, Any>>

        @POST("events/{id}/join")
        fun join(@Path("id") id: Int): Single<BaseElberexBean<EventResponse, Any>>

        @POST("events/{id}/leave")
        fun leave(@Path("id") id: Int): Single<BaseElberexBean<EventResponse, Any>>

        @POST("events/clear-is-new")
        fun clearIsNew(@Body json: JsonObject): Single<BaseElberexBean<Int, Any>>

        @GET("events/{id}/zoom")
        suspend fun getZoomConfig(@Path("id") id: Int): BaseElberexBean<ZoomConfigResponse, Any>
    }

    override fun getServiceClass(): Class<EventsApi> = EventsApi::class.java

    suspend fun getEventsSuspend(ids: IntArray): BaseElberexBean<EventsListDto, Any> =
        getRetrofitService().getEvents(ids.joinToString(","))

    /**
     * The events of the scope that match the filters (codes as EventsProvider.getList reads them);
     * null filters match every event.
     */
    fun getEventsList(scope: String, filters: List<Int>?): Single<BaseElberexBean<EventsListDto, Any>> =
        getRetrofitService().getEventsList(scope, filters?.joinToString(","))

    fun clearIsNew(ids: List<Int>): Single<BaseElberexBean<Int, Any>> =
        getRetrofitService().clearIsNew(json { "ids" to ids })

    fun join(id: Int): Single<BaseElberexBean<EventResponse, Any>> = getRetrofitService().join(id)

    fun leave(id: Int): Single<BaseElberexBean<EventResponse, Any>> = getRetrofitService().leave(id)

    suspend fun getZoomConfig(id: Int): BaseElberexBean<ZoomConfigResponse, Any>? = getRetrofitService().getZoomConfig(id)
}
