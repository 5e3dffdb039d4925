/*
 * Sends registration requests and persists the result of a login for the registration screen. Its
 * collaborators are looked up in the application's assembly when the object is built, while the
 * injected companyId goes with every registration request. saveLoginBean writes tokens,
 * verification and previous-login values to storage, maps the profile's groups into a
 * SettingsGroups, stores profile extras through ProfileDataProvider and saves the User last.
 * clearLoginData reverses the user and token part, and the account and connectivity helpers
 * delegate to UserAccountManager and the context service.
 */
package com.elberex.authorization.screens.registration_screen

import com.elberex.authorization.beans.requests.RegisterRequestBean
import com.elberex.authorization.services.AuthAndroidContextInteractorService
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.GroupBean
import com.elberex.core.data.api.LoginBean
import com.elberex.core.data.api.UserGroupsBean
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.user.SettingsGroups
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserAccountManager
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.auth.LicenseStorage
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class RegistrationInteractor @Inject constructor(@CompanyId
                                                 val companyId: Int) : Interactor() {
    /**
     * Each dependency is fetched once, when the interactor is constructed, so the assembly must
     * already provide all these types at that point.
     */
    private val authStorage: AuthStorage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)
    private val userStorage: UserStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    private val store: KeyValueStore = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)
    private val accountManager: UserAccountManager = BaseApp.getApplication().assembly.getInstance(UserAccountManager::class.java)
    private val contextInteractorService: AuthAndroidContextInteractorService = BaseApp.getApplication().assembly.getInstance(AuthAndroidContextInteractorService::class.java)
    private val licenseStorage: LicenseStorage = BaseApp.getApplication().assembly.getInstance(LicenseStorage::class.java)
    private val profileDataProvider: ProfileDataProvider = BaseApp.getApplication().assembly.getInstance(ProfileDataProvider::class.java)
    private val api: AuthRetrofitInteractorService = BaseApp.getApplication().assembly.getInstance(AuthRetrofitInteractorService::class.java)

    suspend fun suspendRegistrationRequest(login: String, password: String): RegisterRequestBean {
        return api.registration(login, password, companyId)
    }

    fun clearTokens() {
        authStorage.accessToken = ""
        authStorage.refreshToken = ""
    }

    fun clearLoginData() {
        // Clears the saved user before the tokens, using the storage's null case.
        userStorage.saveUser(null)
        clearTokens()
    }

    fun saveLoginBean(bean: LoginBean) {
        authStorage.accessToken = (bean.access_token)
        authStorage.refreshToken = (bean.refresh_token)
        store.setInt("verified", bean.profile.verified)

        // Only a value of 0 marks the license accepted; any other value leaves the stored license
        // state as it was, without resetting it.
        if (bean.profile.needToAcceptLicense == 0) {
            licenseStorage.setLicenseAccepted()
        }

        store.setString("SP_PREVIOUS_LOGIN", bean.profile.login)
        store.setInt("SP_PREVIOUS_ID", bean.profile.id)

        // These defaults stay in place when the profile has no groups, and region and city also
        // keep them when groups exist but region is null.
        var region = GroupBean(0, "")
        var city = GroupBean(0, "")
        var position = GroupBean(0, "")
        var team = GroupBean(0, "")
        var departament = GroupBean(0, "")
        var assignment = GroupBean(0, "")
        var role = GroupBean(0, "")
        // True unless needToVerify lists "email"; e.g. ["phone"] gives true and ["email"] gives
        // false.
        val emailVerified = bean.profile.needToVerify == null || !bean.profile.needToVerify!!.contains(
            "email"
        )

        if (bean.profile.groups != null) {
            val groupsBean: UserGroupsBean = bean.profile.groups
            // Region is the only group checked for null; city is read from inside region, and the
            // remaining groups are read without a check.
            if (groupsBean.region != null) {
                region = GroupBean(groupsBean.region.id, getGroupNameSafe(groupsBean.region))
                city = GroupBean(groupsBean.region.city.id, getGroupNameSafe(groupsBean.region.city))
            }
            position = GroupBean(groupsBean.position.id, getGroupNameSafe(groupsBean.position))
            team = GroupBean(groupsBean.team.id, getGroupNameSafe(groupsBean.team))
            departament = GroupBean(groupsBean.department.id, getGroupNameSafe(groupsBean.department))
            assignment = GroupBean(groupsBean.assignment.id, getGroupNameSafe(groupsBean.assignment))
            role = GroupBean(groupsBean.role.id, getGroupNameSafe(groupsBean.role))
        }

        // Profile extras are stored separately from the User, before it, keyed by the same profile
        // id.
        profileDataProvider.addObject(
            ProfileDataBean(
                bean.profile.id,
                bean.profile.chief,
                bean.profile.formAnswers,
                bean.profile.personalData
            )
        )

        // The role is BOSS only when userType is exactly 1; e.g. 0 or 2 gives USER.
        val user = User(
            bean.profile.id,
            bean.profile.login,
            bean.profile.firstname,
            bean.profile.lastname,
            bean.profile.email,
            bean.profile.phone,
            bean.profile.avatar,
            SettingsGroups(region, city, position, team, departament, assignment, role),
            if (bean.profile.userType == 1) User.Role.BOSS else User.Role.USER,
            emailVerified,
            bean.profile.allowSkipMaterial,
            bean.profile.chief
        )

        userStorage.saveUser(user)
    }

    /**
     * Maps both a null group and a null name to an empty string, so each SettingsGroups entry
     * always has a name.
     */
    private fun getGroupNameSafe(group: GroupBean?): String {
        return group?.name ?: ""
    }

    fun saveAccount(login: String, password: String, savePass: Boolean) {
        accountManager.saveAccount(login, password, savePass)
    }

    fun saveLastLogin(login: String) {
        // Only a change of login removes the stored account and records the new login; logging in
        // again with the same login keeps the saved account.
        if (login != accountManager.lastLogin) {
            accountManager.removeAccount()
            accountManager.lastLogin = login
        }
    }

    fun isOnline(): Boolean {
        return contextInteractorService.isOnline
    }

}
