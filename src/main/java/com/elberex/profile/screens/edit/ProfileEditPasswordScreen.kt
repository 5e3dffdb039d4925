package com.elberex.profile.screens.edit

import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The user's new password, checked against the company's password rules as it is typed.
 */
class ProfileEditPasswordScreen @Inject constructor(
    presenter: EditPasswordPresenter,
    view: EditPasswordAndroidView,
    interactor: EditPasswordInteractor
) : Screen<ProfileAndroidRouter, EditPasswordPresenter, EditPasswordAndroidView, EditPasswordInteractor, ScreenArguments>(presenter, view, interactor)
