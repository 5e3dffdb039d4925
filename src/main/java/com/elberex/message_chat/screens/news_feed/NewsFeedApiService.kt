/*
 * Declares the news-feed comment endpoints as a Retrofit interface built by the base service.
 * Comments are paged by page number and page size, whereas the admin channel pages by offset. The
 * wrappers return the raw BaseElberexBean, so callers must check it themselves.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.message_chat.screens.news_feed.data.CommentBody
import com.elberex.message_chat.screens.news_feed.data.FeedCommentsPageDto
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The news feed's comments: pages of a post's comments and a new comment.
 */
@Singleton
class NewsFeedApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<NewsFeedApiService.NewsFeedApi>(baseUrl, client, eventBus) {

    interface NewsFeedApi {
        /**
         * GET and POST share this path. Page 2 with limit 20 for post 5 requests
         * news-feed/5/comments?page=2&per-page=20.
         */
        @GET("news-feed/{id}/comments")
        suspend fun getCommentsPage(
            @Path("id") id: Int,
            @Query("page") page: Int,
            @Query("per-page") limit: Int
        ): BaseElberexBean<FeedCommentsPageDto, Any>

        /**
         * The body is a CommentBody; the response payload is untyped.
         */
        @POST("news-feed/{id}/comments")
        suspend fun sendComment(@Path("id") id: Int, @Body body: CommentBody): BaseElberexBean<Any, Any>
    }

    override fun getServiceClass(): Class<NewsFeedApi> = NewsFeedApi::class.java

    /**
     * Passes page and limit through unchanged, with no range check.
     */
    suspend fun getCommentsPage(id: Int, page: Int, limit: Int): BaseElberexBean<FeedCommentsPageDto, Any> =
        getRetrofitService().getCommentsPage(id, page, limit)

    /**
     * Returns the raw bean, so a server-side error must be read from it by the caller.
     */
    suspend fun sendComment(id: Int, body: CommentBody): BaseElberexBean<Any, Any> =
        getRetrofitService().sendComment(id, body)
}
