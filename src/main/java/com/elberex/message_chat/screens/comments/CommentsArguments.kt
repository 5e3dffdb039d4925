package com.elberex.message_chat.screens.comments

import com.elberex.screens.ScreenArguments

/**
 * The message or post whose comments are shown.
 */
data class CommentsArguments(val id: Int) : ScreenArguments
