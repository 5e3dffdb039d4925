package com.elberex.authorization.screens.verification.info

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The verification step that asks for the profile fields the server listed in `need_verify`.
 */
class InfoScreen @Inject constructor(
    presenter: InfoPresenter,
    view: InfoView,
    interactor: InfoInteractor
) : Screen<AuthRouter, InfoPresenter, InfoView, InfoInteractor, InfoArguments>(presenter, view, interactor)
