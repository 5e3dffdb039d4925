/*
 * Wires a presenter, view and interactor into the password-restore screen, locked to portrait with
 * no action bar. A system back press is passed to the presenter instead of being handled by the
 * screen framework.
 */
package com.elberex.authorization.screens.restore.restore_password

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.screens.restore.RestorePasswordInteractor
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import javax.inject.Inject

@ScreenOptions(
    forcePortrait = OptionValue.ENABLED,
    hasActionBar = OptionValue.DISABLED
)
class RestorePasswordScreen @Inject constructor(
    presenter: RestorePasswordPresenter,
    view: RestorePasswordView,
    interactor: RestorePasswordInteractor
) : Screen<AuthRouter, RestorePasswordPresenter, RestorePasswordView, RestorePasswordInteractor, RestoreArguments>(
    presenter, view, interactor) {

    /**
     * Tells the presenter about the back press, then returns false so the framework does not
     * navigate back itself.
     */
    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return false
    }
}
