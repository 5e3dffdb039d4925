package com.elberex.message_chat.screens.messages

import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The admin channel's messages, newest first, with likes, comments and pictures.
 */
class MessagesScreen @Inject constructor(
    presenter: MessagesPresenter,
    view: MessagesAndroidView,
    interactor: MessagesInteractor
) : Screen<MessagesChatAndroidRouter, MessagesPresenter, MessagesAndroidView, MessagesInteractor, ScreenArguments>(
    presenter,
    view,
    interactor
)

/**
 * The tab the module was asked to open with.
 */
data class MessagesScreenArguments(val tab: Int) : ScreenArguments
