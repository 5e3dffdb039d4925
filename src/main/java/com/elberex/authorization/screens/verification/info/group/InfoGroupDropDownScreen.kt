package com.elberex.authorization.screens.verification.info.group

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * Picks a group (region, city, position...) for the info step.
 */
class InfoGroupDropDownScreen @Inject constructor(
    presenter: InfoGroupDropDownPresenter,
    view: InfoGroupDropDownView,
    interactor: InfoRegionDropDownInteractor
) : Screen<AuthRouter, InfoGroupDropDownPresenter, InfoGroupDropDownView, InfoRegionDropDownInteractor, InfoGroupDropDownArguments>(presenter, view, interactor)
