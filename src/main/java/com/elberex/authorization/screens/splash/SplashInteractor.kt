package com.elberex.authorization.screens.splash

import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.auth.LicenseStorage
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The signed-in check: a stored access token and user, and the licence accepted (a user who left
 * the licence screen signs in again).
 */
class SplashInteractor @Inject constructor(
    private val authStorage: AuthStorage,
    private val userStorage: UserStorage,
    private val licenseStorage: LicenseStorage
) : Interactor() {

    fun isLoggedIn(): Boolean = !authStorage.accessToken.isNullOrEmpty() && userStorage.user != null
            && licenseStorage.isLicenseAccepted()
}
