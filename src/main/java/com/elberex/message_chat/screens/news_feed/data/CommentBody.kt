package com.elberex.message_chat.screens.news_feed.data

/**
 * The body of a new comment on a feed post.
 */
class CommentBody(val message: String)
