package com.elberex.core.screens.blocking_message

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * Mandatory notices and "What's new", over any module's screens. Back does nothing until the
 * presenter allows it (the messages are read, or there are none).
 */
class BlockingMessageScreen @Inject constructor(
    presenter: BlockingMessagePresenter,
    view: BlockingMessageAndroidView,
    interactor: BlockingMessageInteractor
) : Screen<BaseRouter, BlockingMessagePresenter, BlockingMessageAndroidView, BlockingMessageInteractor, ScreenArguments>(
    presenter, view, interactor
) {

    var canGoBack: Boolean = false

    override fun canGoBack(): Boolean = canGoBack
}
