package com.elberex.core.screens.empty_support

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/** An empty section with the way to support. */
class EmptySupportScreen @Inject constructor(
    presenter: EmptySupportPresenter,
    view: EmptySupportAndroidView,
    interactor: Interactor
) : Screen<BaseRouter, EmptySupportPresenter, EmptySupportAndroidView, Interactor, ScreenArguments>(presenter, view, interactor)
