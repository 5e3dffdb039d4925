/*
 * Loads the comments of a message through MessagesApiService and turns them into ComponentData
 * items for the shared comments screen, sends new comments, and reports which comments have been
 * seen. All services and the current user's id are read from the application assembly once, when
 * the interactor is built. getComments and sendComment throw CodeException as soon as the response
 * carries an error.
 */
package com.elberex.message_chat.screens.messages.comments

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.StringDateComponent
import com.elberex.core.data.TimestampComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.api.Image
import com.elberex.core.data.user.UserStorage
import com.elberex.core.providers.UserIconProvider
import com.elberex.core.services.CodeException
import com.elberex.core.services.PaginationOffsetDto
import com.elberex.core.services.analytics.MessagesAnalyticService
import com.elberex.core.services.time.TimeHandler
import com.elberex.message_chat.MessagesStringProvider
import com.elberex.message_chat.screens.comments.CommentsInteractor
import com.elberex.message_chat.service.admin_channel.MessagesApiService

internal class MessagesCommentsInteractor : CommentsInteractor() {

    private val apiService = BaseApp.getApplication().assembly.getInstance(MessagesApiService::class.java)
    private val timeHandler = BaseApp.getApplication().assembly.getInstance(TimeHandler::class.java)
    /**
     * Read once at construction, so every later page compares comment authors against this id.
     */
    private val userId = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java).getUser().id
    private val stringProvider = BaseApp.getApplication().assembly.getInstance(MessagesStringProvider::class.java)
    private val iconProvider = BaseApp.getApplication().assembly.getInstance(UserIconProvider::class.java)

    override suspend fun getComments(id: Int, offset: Int?): Pair<List<ComponentData>, PaginationOffsetDto> {
        val bean = apiService.getMessageComments(id, offset)
        // The error is checked before success is read, so a failed call never yields a partial
        // list.
        bean.error?.let { throw CodeException(it.code) }
        val response = bean.success
        // A missing response or comments list gives an empty page, and a comment without sendTime
        // gets timestamp 0.
        val comments = (response?.comments ?: emptyList()).map { commentDto ->
            ComponentData {
                +IdComponent(commentDto.id)
                +TimestampComponent(commentDto.sendTime ?: 0L)
                // With no user, no parent id, icon stub or title is added, but text, date and the
                // self/other tag still are.
                commentDto.user?.let {
                    +ParentIdComponent(it.id)
                    // Admin authors always get the fixed admin title and stub, and their avatar is
                    // never shown.
                    if (it.type == "admin") {
                        +ImageErrorComponent(iconProvider.getAdminCircleStub())
                        +TitleComponent(stringProvider.getAdminString())
                    } else {
                        +ImageErrorComponent(iconProvider.getUserCircleStub())
                        +TitleComponent(it.name ?: stringProvider.getUserDeletedString())
                        // A deleted user with no name still gets a title, and an avatar only when
                        // one is present.
                        it.avatar?.let { file ->
                            +ImageComponent(Image(file))
                        }
                    }
                }
                commentDto.text?.let { +DescriptionComponent(it) }
                commentDto.sendTime?.let { +StringDateComponent(timeHandler.getFormattedTime(it.toLong())) }
                // Only the value 1 marks a comment as new; null or any other number leaves it
                // unmarked.
                commentDto.isNew?.let { if (it == 1) +IsNewComponent }
                // The "self" or "other" tag is set on every comment, decided by the author id.
                if (commentDto.user?.id == userId) {
                    +TypeStringComponent("self")
                } else {
                    +TypeStringComponent("other")
                }
            }
        }
        // A response without pagination meta yields PaginationOffsetDto(0,0,0).
        return comments to (response?.meta?.pagination ?: PaginationOffsetDto(0,0,0))
    }

    override suspend fun sendComment(id: Int, message: String) {
        val bean = apiService.sendComment(id, message)
        bean.error?.let {
            // The message is the "text" entry of a map-shaped log; when there is no such entry or
            // the log is not a map, null.toString() gives the string "null".
            throw CodeException(it.code, (it.log as? Map<*, *>)?.get("text").toString())
        }
        // Reached only when no error was thrown, so the analytics event counts successful sends
        // only.
        BaseApp.getApplication().assembly.getInstance(MessagesAnalyticService::class.java).sendMessageCommentBtnEvent()
    }

    /**
     * Returns whatever the API call returns, with no error check here.
     */
    override suspend fun sendIsNew(id: Int, newIdsToSend: List<Int>) = apiService.sendIsNewComments(id, newIdsToSend)
}
