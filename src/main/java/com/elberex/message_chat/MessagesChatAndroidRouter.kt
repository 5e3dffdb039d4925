/*
 * Opens the messages module's screens through BaseRouter. The messages list is set as root, either
 * plain or with a tab from link arguments, and the comments and picture screens are opened with
 * forward on top of it. Each target screen receives its own arguments object built here.
 */
package com.elberex.message_chat

import com.elberex.core.data.api.Image
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.ImageArguments
import com.elberex.core.screens.ImageScreen
import com.elberex.message_chat.screens.comments.CommentsArguments
import com.elberex.message_chat.screens.messages.MessagesScreen
import com.elberex.message_chat.screens.messages.MessagesScreenArguments
import com.elberex.message_chat.screens.messages.comments.MessagesCommentsScreen
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of MessagesAndroidModule: the admin-channel messages, a message's comments
 * and a message's picture.
 */
class MessagesChatAndroidRouter(
    router: Router<Screen<*, *, *, *, *>>
) : BaseRouter(router) {

    override fun startMainScreen() {
        // Used when the module opens without link arguments, so the screen gets no
        // MessagesScreenArguments.
        setRoot(MessagesScreen::class.java)
    }

    /**
     * Opens the messages with the link's arguments.
     */
    fun handleModuleArguments(arguments: MessagesModuleArguments) {
        // The tab is copied as is; MessagesModuleArguments defaults it to 0.
        setRoot(MessagesScreen::class.java, MessagesScreenArguments(arguments.tab))
    }

    fun startMessagesCommentScreen(messageId: Int) {
        // CommentsPresenter reads this id as arguments.id for every load and send.
        forward(MessagesCommentsScreen::class.java, CommentsArguments(messageId))
    }

    fun startFullImageScreen(image: Image) {
        forward(ImageScreen::class.java, ImageArguments(image))
    }
}
