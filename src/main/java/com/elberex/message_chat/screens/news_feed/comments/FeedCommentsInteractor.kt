/*
 * Loads news-feed comments page by page from the feed API, turns each comment into a ComponentData
 * row for the shared comments screen, and posts new comments. getComments works out which page to
 * request from the caller's offset and two counters, totalCount and totalCountDiff, and updates
 * both after each response. sendComment clears both counters, so the next load starts the page
 * arithmetic again.
 */
package com.elberex.message_chat.screens.news_feed.comments

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.StringDateComponent
import com.elberex.core.data.TimestampComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.user.UserStorage
import com.elberex.core.providers.UserIconProvider
import com.elberex.core.services.CodeException
import com.elberex.core.services.PaginationOffsetDto
import com.elberex.core.services.time.TimeHandler
import com.elberex.message_chat.screens.comments.CommentsInteractor
import com.elberex.message_chat.screens.news_feed.NewsFeedApiService
import com.elberex.message_chat.screens.news_feed.data.CommentBody
import kotlin.math.ceil

class FeedCommentsInteractor : CommentsInteractor() {

    companion object {
        /**
         * Page size sent to the API and divisor in the page arithmetic.
         */
        const val pageLimit = 20
    }

    private val apiService: NewsFeedApiService
            = BaseApp.getApplication().assembly.getInstance(NewsFeedApiService::class.java)

    private val iconProvider: UserIconProvider
            = BaseApp.getApplication().assembly.getInstance(UserIconProvider::class.java)

    private val timeHandler: TimeHandler =
        BaseApp.getApplication().assembly.getInstance(TimeHandler::class.java)

    /**
     * Server total seen on the last successful load; 0 before the first load and after a send.
     */
    private var totalCount: Int = 0
    /**
     * Sum of growth in the server total between loads since the last send, e.g. totals 45 then 47
     * add 2.
     */
    private var totalCountDiff: Int = 0

    private val userId: Int =
        BaseApp.getApplication().assembly.getInstance(UserStorage::class.java).user.id

    override suspend fun getComments(
        id: Int,
        offset: Int?
    ): Pair<List<ComponentData>, PaginationOffsetDto> {

        // Comments past the offset, counted in pages: total 45, offset 10 and diff 0 give 35/20 =
        // 1.75, so page ceil = 2 is requested; the first call with no offset gives page 0.
        val excessivePages = totalCount.minus(offset ?: 0).minus(totalCountDiff).toDouble()
            .div(pageLimit)

        val dto = apiService.getCommentsPage(id, ceil(excessivePages).toInt(), pageLimit)

        return if (dto.error != null) {
            throw CodeException(dto.error!!.code)
        } else {
            val prevTotalCount = totalCount
            totalCount = dto.success!!.meta.totalCount
            // The first load adds nothing because prevTotalCount is 0.
            totalCountDiff += totalCount - if (prevTotalCount > 0) prevTotalCount else totalCount
            // end uses the unrounded value: 45 - (20 * 1.75).toInt() = 10.
            val end = totalCount - pageLimit.times(excessivePages).toInt()

            val components: List<ComponentData>
                = dto.success?.comments?.reversed()?.map { item ->
                ComponentData {
                    +IdComponent(item.id)
                    +TimestampComponent(item.createdAt)
                    +ParentIdComponent(item.owner.id)
                    +ImageErrorComponent(iconProvider.getUserCircleStub())
                    +TitleComponent(item.owner.name)
                    item.owner.avatar?.let { +ImageComponent(it) }
                    +DescriptionComponent(item.body.message)

                    +StringDateComponent(timeHandler.getFormattedTime(item.createdAt))
                    // Rows are tagged self or other by comparing the author with the user id read
                    // at construction.
                    if (item.owner.id == userId) {
                        +TypeStringComponent("self")
                    } else {
                        +TypeStringComponent("other")
                    }
                }
            } ?: emptyList()

            components to PaginationOffsetDto(
                dto.success?.meta?.perPage ?: 0,
                end,
                dto.success?.meta?.totalCount ?: 0
            )
        }
    }

    override suspend fun sendComment(id: Int, message: String) {
        totalCountDiff = 0
        totalCount = 0
        apiService.sendComment(id, CommentBody(message))
    }

    // Feed comments send nothing here.
    override suspend fun sendIsNew(id: Int, newIdsToSend: List<Int>) {
    }
}
