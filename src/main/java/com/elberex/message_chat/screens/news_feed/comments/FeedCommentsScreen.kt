/*
 * Declares the news-feed comments screen, which reuses the shared comments presenter and view from
 * the application assembly but plugs in FeedCommentsInteractor.
 */
package com.elberex.message_chat.screens.news_feed.comments

import com.elberex.core.app.BaseApp
import com.elberex.core.screens.screen_interfaces.ContentScreen
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.screens.comments.CommentsArguments
import com.elberex.message_chat.screens.comments.CommentsPresenter
import com.elberex.message_chat.screens.comments.CommentsInteractor
import com.elberex.message_chat.screens.comments.CommentsView
import com.elberex.screens.Screen

/**
 * Only the interactor differs, so comments load from and post to the news-feed API.
 */
class FeedCommentsScreen : Screen<MessagesChatAndroidRouter, CommentsPresenter, CommentsView, CommentsInteractor, CommentsArguments>(
    BaseApp.getApplication().assembly.getInstance(CommentsPresenter::class.java),
    BaseApp.getApplication().assembly.getInstance(CommentsView::class.java),
    BaseApp.getApplication().assembly.getInstance(
        FeedCommentsInteractor::class.java
    )
), ContentScreen
