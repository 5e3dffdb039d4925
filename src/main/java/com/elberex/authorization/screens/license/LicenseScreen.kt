package com.elberex.authorization.screens.license

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The licence agreement the server asks the user to accept after sign-in (`is_need_license_agree`).
 */
class LicenseScreen @Inject constructor(
    presenter: LicensePresenter,
    view: LicenseView,
    interactor: LicenseInteractor
) : Screen<AuthRouter, LicensePresenter, LicenseView, LicenseInteractor, ScreenArguments>(presenter, view, interactor)
