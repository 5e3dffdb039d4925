package com.elberex.authorization.screens.splash

import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.auth.AuthStorage
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The signed-in check: a stored access token and user.
 */
class SplashInteractor @Inject constructor(
    private val authStorage: AuthStorage,
    private val userStorage: UserStorage
) : Interactor() {

    fun isLoggedIn(): Boolean = !authStorage.accessToken.isNullOrEmpty() && userStorage.user != null
}
