/*
 * Handles the login screen's data work: it takes its collaborators from the application assembly,
 * sends login and OAuth requests through the Retrofit service, and stores what comes back. A
 * successful LoginBean goes through saveLoginBean, which writes the tokens, the license flag, the
 * previous login and id, the profile data and a User built from the profile's groups.
 * clearLoginData resets the user and both tokens. getAuthTypes turns the configured auth types
 * into ComponentData rows for the screen, with the login/password entry first. saveLastLogin,
 * saveAccount and getLastAccount keep the account manager's remembered login and account in step.
 */
package com.elberex.authorization.screens.login_screen

import com.elberex.authorization.beans.AuthUriDto
import com.elberex.authorization.beans.requests.LoginRequestBean
import com.elberex.authorization.services.AuthAndroidContextInteractorService
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsDelimiter
import com.elberex.core.data.IsTitleComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.api.GroupBean
import com.elberex.core.data.api.LoginBean
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.user.SettingsGroups
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserAccount
import com.elberex.core.data.user.UserAccountManager
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.providers.StringProvider
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.auth.LicenseStorage
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.data.AuthTypeDto
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.types.base.interactor.Interactor

import javax.inject.Inject

/**
 * companyId is sent with every login/password request in loginPasswordRequest.
 */
class LoginInteractor @Inject constructor(@param:CompanyId val companyId: Int) : Interactor() {

    /**
     * Each collaborator is resolved from the application assembly when the interactor is
     * constructed, so the application and its assembly must already be set up by then.
     */
    private val authStorage: AuthStorage =
        BaseApp.getApplication().getAssembly().getInstance(AuthStorage::class.java)

    private val userStorage: UserStorage =
        BaseApp.getApplication().getAssembly().getInstance(UserStorage::class.java)

    private val store: KeyValueStore =
        BaseApp.getApplication().getAssembly().getInstance(KeyValueStore::class.java)

    private val accountManager: UserAccountManager =
        BaseApp.getApplication().getAssembly().getInstance(UserAccountManager::class.java)

    private val configurationManager: ConfigurationManager =
        BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager::class.java)

    private val contextInteractorService: AuthAndroidContextInteractorService =
        BaseApp.getApplication().getAssembly().getInstance(AuthAndroidContextInteractorService::class.java)

    private val licenseStorage: LicenseStorage =
        BaseApp.getApplication().getAssembly().getInstance(LicenseStorage::class.java)

    private val stringProvider: StringProvider =
        BaseApp.getApplication().getAssembly().getInstance(StringProvider::class.java)

    private val profileDataProvider: ProfileDataProvider =
        BaseApp.getApplication().getAssembly().getInstance(ProfileDataProvider::class.java)

    private val api: AuthRetrofitInteractorService =
        BaseApp.getApplication().getAssembly().getInstance(AuthRetrofitInteractorService::class.java)

    /**
     * Resets only the user and the two tokens; the stored previous login and id, the verified
     * flag, the license flag and the profile data keep their values.
     */
    fun clearLoginData() {
        userStorage.saveUser(null)
        authStorage.setAccessToken("")
        authStorage.setRefreshToken("")
    }

    fun saveLoginBean(bean: LoginBean) {
        authStorage.setAccessToken(bean.access_token)
        authStorage.setRefreshToken(bean.refresh_token)
        store.setInt("verified", bean.profile.verified)
        // Only a value of 0 marks the license as accepted; any other value leaves license storage
        // as it was, so an earlier acceptance is not reset here.
        if (bean.profile.needToAcceptLicense == 0) {
            licenseStorage.setLicenseAccepted()
        }
        store.setString("SP_PREVIOUS_LOGIN", bean.profile.login)
        store.setInt("SP_PREVIOUS_ID", bean.profile.id)
        // These id-0, empty-name groups are what the User gets when the profile has no groups, and
        // region and city keep them when the region is absent.
        var region = GroupBean(0, "")
        var city = GroupBean(0, "")
        var position = GroupBean(0, "")
        var team = GroupBean(0, "")
        var department = GroupBean(0, "")
        var assignment = GroupBean(0, "")
        var role = GroupBean(0, "")
        // True when needToVerify is null or does not contain "email"; for example ["phone"] gives
        // true and ["email", "phone"] gives false.
        val emailNotToVerify =
            bean.profile.needToVerify == null || !bean.profile.needToVerify!!.contains("email")
        if (bean.profile.groups != null) {
            val groups = bean.profile.groups
            // The city is read from the region, so both are filled in only when a region is
            // present.
            if (groups.region != null) {
                region = GroupBean(groups.region.getId(), getGroupNameSafe(groups.region))
                city = GroupBean(
                    groups.region.getCity().getId(),
                    getGroupNameSafe(groups.region.getCity())
                )
            }
            // A group whose name is null is stored with an empty name, through getGroupNameSafe.
            position = GroupBean(groups.position.getId(), getGroupNameSafe(groups.position))
            team = GroupBean(groups.team.getId(), getGroupNameSafe(groups.team))
            department = GroupBean(
                groups.department.getId(),
                getGroupNameSafe(groups.department)
            )
            assignment =
                GroupBean(groups.assignment.getId(), getGroupNameSafe(groups.assignment))
            role = GroupBean(groups.role.getId(), getGroupNameSafe(groups.role))
        }
        // The profile data record is added before the User is saved, and both use bean.profile.id.
        profileDataProvider.addObject(
            ProfileDataBean(
                bean.profile.id,
                bean.profile.chief,
                bean.profile.formAnswers,
                bean.profile.personalData
            )
        )
        // The role is BOSS only when userType is exactly 1; every other value, including 0, gives
        // USER.
        userStorage.saveUser(
            User(
                bean.profile.id,
                bean.profile.login,
                bean.profile.firstname,
                bean.profile.lastname,
                bean.profile.email,
                bean.profile.phone,
                bean.profile.avatar,
                SettingsGroups(
                    region,
                    city,
                    position,
                    team,
                    department,
                    assignment,
                    role
                ),
                if (bean.profile.userType == 1) User.Role.BOSS else User.Role.USER,
                emailNotToVerify,
                bean.profile.allowSkipMaterial,
                bean.profile.chief
            )
        )
    }

    suspend fun saveAccount(login: String, password: String?, savePass: Boolean) {
        accountManager.saveAccount(login, password, savePass)
    }

    /**
     * Returns an empty string both when the group is null and when its name is null.
     */
    private fun getGroupNameSafe(group: GroupBean?): String {
        return group?.name ?: ""
    }

    suspend fun loginPasswordRequest(login: String, password: String): LoginRequestBean {
        return api.loginPassword(login, password, companyId)
    }

    suspend fun oAuth2Request(map: HashMap<String, Any>): LoginRequestBean {
        return api.oAuth2(map)
    }

    suspend fun getOAuthUri(id: Int, uri: String): AuthUriDto {
        return api.getOAuthUri(id, uri)
    }

    fun isRootEnabled(): Boolean {
        return contextInteractorService.isRootEnabled()
    }

    /**
     * When the login differs from the remembered one, the saved account is removed before the new
     * login is recorded; logging in again with the same login keeps the saved account.
     */
    fun saveLastLogin(login: String) {
        if (login != accountManager.lastLogin) {
            accountManager.removeAccount()
            accountManager.lastLogin = login
        }
    }

    fun getLastAccount(): UserAccount {
        return accountManager.getLastAccount()
    }

    /**
     * When no auth types are configured, the list comes back empty, without even a title.
     * Otherwise the title reads "enter" if a "login" type exists and "enterWithHelp" if not.
     */
    suspend fun getAuthTypes(): MutableList<ComponentData> {
        val components: MutableList<ComponentData> = ArrayList()
        val authTypes = configurationManager.getAuthTypes().toMutableList()

        if (authTypes.isNotEmpty()) {
            val hasLoginPassword = authTypes.any { it.type == "login" }

            components.add(ComponentData {
                +IsTitleComponent
                +TitleComponent(
                    if (hasLoginPassword) stringProvider.enter
                    else stringProvider.enterWithHelp
                )
            })

            // the login/password type goes first and is taken out of the remaining types
            val loginPasswordType: AuthTypeDto? =
                if (hasLoginPassword) authTypes.firstOrNull { it.type == "login" } else null
            // This is null when there is no "login" type, and in that case nothing is pulled to
            // the front.
            val loginPasswordComponent: ComponentData? = loginPasswordType?.let {
                convertToComponentData(it)
            }

            loginPasswordComponent?.let { component ->
                components.add(component)
                // Removing the entry from the remaining list stops it from being converted a
                // second time in the loop below.
                authTypes.remove(loginPasswordType)
            }

            // The delimiter is added only when a login/password row and other types are both
            // present. For example, [login, sso] gives title, login, delimiter, sso; [sso] gives
            // title, sso; [login] gives title, login.
            if (authTypes.isNotEmpty()) {
                if (loginPasswordComponent != null) {
                    components.add(ComponentData {
                        +IsDelimiter
                    })
                }

                // The remaining types keep their configured order.
                val additionalComponents = authTypes.map { convertToComponentData(it) }
                components += additionalComponents
            }
        }

        return components
    }

    /**
     * The image, button label and params id are added only when they are non-null, in that order;
     * the type string is always added, and always last, whatever optional parts are present.
     */
    private fun convertToComponentData(authType: AuthTypeDto): ComponentData {
        return ComponentData {
            authType.image?.let {
                +ImageComponent(it)
            }
            authType.buttonLabel?.let {
                +DescriptionComponent(it)
            }
            authType.params?.let {
                +IdComponent(it.id)
            }
            TypeStringComponent(authType.type).also {
                +it
            }
        }
    }
}
