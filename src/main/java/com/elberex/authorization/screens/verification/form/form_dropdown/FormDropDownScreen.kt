package com.elberex.authorization.screens.verification.form.form_dropdown

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownView
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The answers a drop-down question of the form offers, to pick one.
 */
class FormDropDownScreen @Inject constructor(
    presenter: FormDropDownPresenter,
    view: InfoGroupDropDownView,
    interactor: FormDropDownInteractor
) : Screen<AuthRouter, FormDropDownPresenter, InfoGroupDropDownView, FormDropDownInteractor, FormDropDownArguments>(presenter, view, interactor)
