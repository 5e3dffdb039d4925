/*
 * Builds the messages variant of the generic comments screen from the shared presenter and view
 * plus the message-specific interactor, all taken from the application assembly.
 */
package com.elberex.message_chat.screens.messages.comments

import com.elberex.core.app.BaseApp
import com.elberex.core.screens.screen_interfaces.ContentScreen
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.screens.comments.CommentsArguments
import com.elberex.message_chat.screens.comments.CommentsInteractor
import com.elberex.message_chat.screens.comments.CommentsPresenter
import com.elberex.message_chat.screens.comments.CommentsView
import com.elberex.screens.Screen

/**
 * The interactor is looked up by its concrete class, so the assembly must register
 * MessagesCommentsInteractor itself.
 */
class MessagesCommentsScreen : Screen<MessagesChatAndroidRouter, CommentsPresenter, CommentsView, CommentsInteractor, CommentsArguments>(
    BaseApp.getApplication().assembly.getInstance(CommentsPresenter::class.java),
    BaseApp.getApplication().assembly.getInstance(CommentsView::class.java),
    BaseApp.getApplication().assembly.getInstance(MessagesCommentsInteractor::class.java)
), ContentScreen
