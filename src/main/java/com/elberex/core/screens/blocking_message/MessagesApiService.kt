/*
 * Wraps a Retrofit interface for the messages endpoints: the base class is handed the base URL,
 * client and event bus, getServiceClass names the interface reached through getRetrofitService,
 * and the two suspend methods forward to it and return the server's wrapped bean.
 */
package com.elberex.core.screens.blocking_message

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.dto.MessagesResponseDto
import com.elberex.core.services.network.RetrofitInteractorService
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The admin channel's blocking messages: the list in a scope ("block") and marking one read.
 */
@Singleton
class MessagesApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<MessagesApiService.BlockingMessagesApi>(baseUrl, client, eventBus) {

    interface BlockingMessagesApi {
        /**
         * Relative to the base URL; the scope goes as a query parameter, e.g.
         * messages?scope=block.
         */
        @GET("messages")
        suspend fun getMessages(@Query("scope") scope: String): BaseElberexBean<MessagesResponseDto, Any>

        /**
         * The id fills the path, e.g. 42 gives messages/42/unblock.
         */
        @POST("messages/{id}/unblock")
        suspend fun unblockMessage(@Path("id") id: Int): BaseElberexBean<Int, Any>
    }

    override fun getServiceClass(): Class<BlockingMessagesApi> = BlockingMessagesApi::class.java

    suspend fun getBlockingMessages(scope: String): BaseElberexBean<MessagesResponseDto, Any> =
        getRetrofitService().getMessages(scope)

    /**
     * Must be called from a coroutine, as must getBlockingMessages.
     */
    suspend fun unblockMessage(messageId: Int): BaseElberexBean<Int, Any> =
        getRetrofitService().unblockMessage(messageId)
}
