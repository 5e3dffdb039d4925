package com.elberex.authorization.screens.verification.code

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The code step of the phone or e-mail verification.
 */
class CodeScreen @Inject constructor(
    presenter: CodePresenter,
    view: CodeView,
    interactor: CodeInteractor
) : Screen<AuthRouter, CodePresenter, CodeView, CodeInteractor, CodeArguments>(presenter, view, interactor)
