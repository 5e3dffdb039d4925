package com.elberex.profile.screens.profile

import com.elberex.core.app.BaseApp
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.R

/**
 * The user's profile (ProfileMainArguments: the tab to open), from which the password is changed.
 */
class ProfileMainScreen : PlainScreen<ProfileAndroidRouter>() {

    override fun actions(router: ProfileAndroidRouter): List<Pair<String, () -> Unit>> = listOf(
        BaseApp.getApplication().getString(R.string.profile_change_password_title) to { router.startEditPasswordScreen() }
    )
}
