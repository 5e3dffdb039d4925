package com.elberex.authorization.screens.restore.input_code

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.screens.restore.RestorePasswordInteractor
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The password recovery step where the code sent to the phone or e-mail is typed.
 */
class InputCodeScreen @Inject constructor(
    presenter: InputCodePresenter,
    view: InputCodeView,
    interactor: RestorePasswordInteractor
) : Screen<AuthRouter, InputCodePresenter, InputCodeView, RestorePasswordInteractor, InputCodeArguments>(presenter, view, interactor)
