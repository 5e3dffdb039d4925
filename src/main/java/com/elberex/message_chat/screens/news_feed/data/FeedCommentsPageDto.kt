package com.elberex.message_chat.screens.news_feed.data

import com.elberex.core.data.api.Image

/**
 * A page of a post's comments with the totals of all pages.
 */
class FeedCommentsPageDto(val meta: FeedCommentsMetaDto, val comments: List<FeedCommentDto>?)

class FeedCommentsMetaDto(val totalCount: Int, val perPage: Int)

/**
 * A comment on a post; createdAt in seconds.
 */
class FeedCommentDto(val id: Int, val createdAt: Long, val owner: FeedCommentOwnerDto, val body: CommentBody)

class FeedCommentOwnerDto(val id: Int, val name: String?, val avatar: Image?)
