/*
 * Collects what the password screen needs: string resources, network state, the profile API, the
 * stored user and the saved account. The presenter calls updatePassword to send the change. After
 * a successful reply it calls saveAccountPassword and saveUser so that local storage matches the
 * server.
 */
package com.elberex.profile.screens.edit

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserAccountManager
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.elberex.profile.services.ProfileApiService
import com.elberex.profile.utils.IResourceManager
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class EditPasswordInteractor @Inject constructor(
    private val resourceManager: IResourceManager,
    private val userStorage: UserStorage,
    private val profileApi: ProfileApiService,
    private val networkStateProvider: NetworkStateProvider,
    private val accountManager: UserAccountManager
) : Interactor() {

    fun getString(text: Texts): String = resourceManager.getString(text)

    /**
     * The password is sent as a string, with null for the second changeProfile argument.
     * subscribeOn runs the request on the IO scheduler, and the caller chooses where results are
     * observed.
     */
    fun updatePassword(password: CharSequence): Single<ChangeProfileResponse> {
        return profileApi.changeProfile(password.toString(), null).subscribeOn(Schedulers.io())
    }

    /**
     * The last account's login and save-password flag are kept. The new password is stored only
     * when that flag is set; otherwise an empty string is written instead.
     */
    fun saveAccountPassword(newPassword: String) {
        val lastAccount = accountManager.getLastAccount()
        accountManager.saveAccount(
            login = lastAccount.login,
            password = if (!lastAccount.isSavePasswordCheckBox) "" else newPassword,
            savePassword = lastAccount.isSavePasswordCheckBox)
    }

    /**
     * Rebuilds the stored user by copying every field unchanged except avatar, which comes from
     * the server's reply.
     */
    fun saveUser(avatar: ApiFile) {
        val storedUser = userStorage.user
        return userStorage.saveUser(
            User(
                id = storedUser.id,
                login = storedUser.login,
                firstName = storedUser.firstName,
                lastName = storedUser.lastName,
                email = storedUser.email,
                phone = storedUser.phone,
                avatar = avatar,
                groups = storedUser.groups,
                role = storedUser.role,
                isEmailVerified = storedUser.isEmailVerified,
                allowSkipMaterials = storedUser.allowSkipMaterials,
                chief = storedUser.chief
            )
        )
    }

    fun getStringByErrorCode(code: Int) = resourceManager.getStringByErrorCode(code)

    fun isOnline(): Boolean = networkStateProvider.isConnected
}
