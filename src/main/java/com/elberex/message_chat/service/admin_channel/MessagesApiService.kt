/*
 * Declares the admin-channel endpoints as a Retrofit interface built by the base service from the
 * injected URL and client. The wrappers put request bodies into single-key maps and return either
 * the raw BaseElberexBean or nothing. Callers such as MessagesIsNewService depend on a failed call
 * throwing, since they drop ids only after a call returns.
 */
package com.elberex.message_chat.service.admin_channel

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.message_chat.service.admin_channel.dto.MessageCommentsDto
import com.elberex.message_chat.service.admin_channel.dto.MessageListDto
import com.elberex.message_chat.service.admin_channel.dto.MessageResponseDto
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The admin channel: its messages, their likes and their comments.
 */
@Singleton
class MessagesApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<MessagesApiService.MessagesApi>(baseUrl, client, eventBus) {

    interface MessagesApi {
        /**
         * Fetches the whole list in one request, with no paging parameters.
         */
        @GET("messages")
        suspend fun getMessages(): BaseElberexBean<MessageListDto, Any>

        /**
         * Liking is a POST and unliking a DELETE on the same path; both return the updated
         * message.
         */
        @POST("messages/{id}/like")
        suspend fun sendLike(@Path("id") id: Int): BaseElberexBean<MessageResponseDto, Any>

        @DELETE("messages/{id}/like")
        suspend fun sendUnlike(@Path("id") id: Int): BaseElberexBean<MessageResponseDto, Any>

        /**
         * Retrofit leaves out a null query value, so offset null asks for the comments with no
         * offset parameter.
         */
        @GET("messages/{id}/comments")
        suspend fun getMessageComments(
            @Path("id") id: Int,
            @Query("offset") offset: Int?
        ): BaseElberexBean<MessageCommentsDto, Any>

        @POST("messages/{id}/comments")
        suspend fun sendComment(@Path("id") id: Int, @Body body: Map<String, String>): BaseElberexBean<Any, Any>

        @POST("messages/clear-is-new")
        suspend fun clearIsNew(@Body body: Map<String, @JvmSuppressWildcards List<Int>>): BaseElberexBean<Any, Any>

        /**
         * Marks comments of one message as seen, with the message id in the path and the comment
         * ids in the body.
         */
        @POST("messages/{id}/comments/is-new")
        suspend fun sendIsNewComments(@Path("id") id: Int, @Body body: Map<String, @JvmSuppressWildcards List<Int>>): BaseElberexBean<Any, Any>
    }

    /**
     * Gives the base class the interface type it builds the Retrofit implementation from.
     */
    override fun getServiceClass(): Class<MessagesApi> = MessagesApi::class.java

    suspend fun getMessages(): BaseElberexBean<MessageListDto, Any> = getRetrofitService().getMessages()

    suspend fun sendLike(id: Int): BaseElberexBean<MessageResponseDto, Any> = getRetrofitService().sendLike(id)

    suspend fun sendUnlike(id: Int): BaseElberexBean<MessageResponseDto, Any> = getRetrofitService().sendUnlike(id)

    /**
     * Passes a null offset through unchanged.
     */
    suspend fun getMessageComments(id: Int, offset: Int?): BaseElberexBean<MessageCommentsDto, Any> =
        getRetrofitService().getMessageComments(id, offset)

    suspend fun sendComment(id: Int, text: String): BaseElberexBean<Any, Any> =
        getRetrofitService().sendComment(id, mapOf("text" to text))

    /**
     * The response is dropped; only an exception tells the caller the ids were not cleared.
     */
    suspend fun clearIsNew(ids: List<Int>) {
        getRetrofitService().clearIsNew(mapOf("ids" to ids))
    }

    suspend fun sendIsNewComments(id: Int, ids: List<Int>) {
        // Same body shape as clearIsNew under the key "ids"; the response is dropped.
        getRetrofitService().sendIsNewComments(id, mapOf("ids" to ids))
    }
}
