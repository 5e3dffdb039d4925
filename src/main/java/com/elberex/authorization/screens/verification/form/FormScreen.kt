package com.elberex.authorization.screens.verification.form

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The verification step with the company's form.
 */
class FormScreen @Inject constructor(
    presenter: FormPresenter,
    view: FormView,
    interactor: FormInteractor
) : Screen<AuthRouter, FormPresenter, FormView, FormInteractor, FormsArguments>(presenter, view, interactor)
