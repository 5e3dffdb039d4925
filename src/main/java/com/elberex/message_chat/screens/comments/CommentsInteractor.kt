package com.elberex.message_chat.screens.comments

import com.elberex.core.data.ComponentData
import com.elberex.core.services.PaginationOffsetDto
import com.elberex.screens.types.base.interactor.Interactor

/**
 * Where the comments of a message or a feed post come from and go to.
 */
abstract class CommentsInteractor : Interactor() {

    /**
     * A page of comments from `offset` (null: the latest page) and where it sits.
     */
    abstract suspend fun getComments(id: Int, offset: Int?): Pair<List<ComponentData>, PaginationOffsetDto>

    abstract suspend fun sendComment(id: Int, message: String)

    /**
     * Tells the server these comments have been seen.
     */
    abstract suspend fun sendIsNew(id: Int, newIdsToSend: List<Int>)
}
