package com.elberex.core.screens.blocking_message

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.screen_interfaces.ContentScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * Mandatory notices and "What's new", over any module's screens. Back does nothing until the
 * presenter allows it (the messages are read, or there are none). As a ContentScreen it is never
 * opened over itself.
 */
class BlockingMessageScreen @Inject constructor(
    presenter: BlockingMessagePresenter,
    view: BlockingMessageAndroidView,
    interactor: BlockingMessageInteractor
) : Screen<BaseRouter, BlockingMessagePresenter, BlockingMessageAndroidView, BlockingMessageInteractor, ScreenArguments>(
    presenter, view, interactor
), ContentScreen {

    var canGoBack: Boolean = false

    override fun canGoBack(): Boolean = canGoBack
}
