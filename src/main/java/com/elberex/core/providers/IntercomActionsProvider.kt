/*
 * Wraps the Intercom SDK client for the app's support chat: registering unidentified or identified
 * users, logging out, reading the unread count, toggling in-app message visibility and opening the
 * messenger. The company id and app version are injected, while the other collaborators are pulled
 * from the application assembly when the singleton is constructed. Every Intercom call except the
 * one in enablePushNotifications is guarded so that any Throwable is printed and swallowed instead
 * of reaching the caller. updateUserCredentionals merges the stored user, profile form answers,
 * configuration and stored locale into the Intercom user record.
 */
package com.elberex.core.providers

import com.elberex.core.app.BaseApp
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.AppVersion
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.keyvaluestore.KeyValueStore
import io.intercom.android.sdk.Company
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IntercomActionsProvider
@Inject constructor(
    @CompanyId val companyId: Int,
    @AppVersion val versionName: String
) {
    // Resolved once from the application assembly during construction, as are the collaborators
    // below.
    private val configurationManager: ConfigurationManager =
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)

    private val userStorage: UserStorage =
        BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)

    private val profileDataProvider: ProfileDataProvider =
        BaseApp.getApplication().assembly.getInstance(ProfileDataProvider::class.java)

    private val groupsNameProvider: GroupsNameProvider =
        BaseApp.getApplication().assembly.getInstance(GroupsNameProvider::class.java)

    private val keyValueStore: KeyValueStore =
        BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)

    fun loginUnidentified() {
        try {
            Intercom.client().registerUnidentifiedUser()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Returns whatever the profile store holds for the id; updateUserCredentionals treats the
    // result as nullable.
    fun getProfileData(id: Int) = profileDataProvider.getObject(id)

    fun logOut() {
        try {
            Intercom.client().logout()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Reads the Intercom key and app id from the support configuration and initialises the SDK
    // against the application; a failure in either read or in initialisation is printed and
    // swallowed.
    private fun init() {
        try {
            val intercomKey = configurationManager.support.intercomKey

            val intercomAppId = configurationManager.support.intercomAppId

            Intercom.initialize(BaseApp.getApplication(), intercomKey, intercomAppId)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun enablePushNotifications() {
        // Unlike the other Intercom calls here this one is not guarded, so a failure propagates to
        // the caller.
        Intercom.client().handlePushMessage()
    }

    // Evaluates to the unread conversation count, or 0 when the client call throws, so callers
    // cannot tell an error from having no unread messages.
    fun getUnreadedMessagesCount() = try {
        Intercom.client().unreadConversationCount
    } catch (e: Throwable) {
        e.printStackTrace()
        0
    }

    fun hideNotifications() {
        try {
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun showNotifications() {
        try {
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.VISIBLE)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun startIntercomChat() {
        try {
            Intercom.client().displayMessenger()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Registers the user by id before sending attributes; if anything throws afterwards, the
    // registration stays in place but updateUser is never reached.
    fun updateUserCredentionals() {
        try {
            val user = userStorage.user
            val profileData = getProfileData(user.id)

            Intercom.client().registerIdentifiedUser(Registration.create().withUserId(user.id.toString()))

            val company = Company.Builder()
                .withCompanyId(companyId.toString())
                .withName(configurationManager.company.name)
                .build()

            // Each group attribute is keyed by a name from GroupsNameProvider and formatted as
            // "[id] name", e.g. id 7 and name North give "[7] North"; a missing group formats both
            // parts as null, giving "[null] null".
            val userAttributesBuilder = UserAttributes.Builder()
                .withCompany(company)
                .withName(user.firstName)
                .withLanguageOverride(keyValueStore.getString("locale_watcher_config"))
                .withCustomAttribute("platform", "android_platform")
                .withCustomAttribute("app_version", versionName)
                .withCustomAttribute("login", user.login)
                .withCustomAttribute("role", if (user.role == User.Role.BOSS) "manager" else "employee")
                .withCustomAttribute(
                    "company_name",
                    "[%d] %s".format(companyId, configurationManager.company.name)
                )
                .withCustomAttribute(
                    groupsNameProvider.region,
                    "[%d] %s".format(user.groups.region?.id, user.groups.region?.name)
                )
                .withCustomAttribute(
                    groupsNameProvider.city,
                    "[%d] %s".format(user.groups.city?.id, user.groups.city?.name)
                )
                .withCustomAttribute(
                    groupsNameProvider.role,
                    "[%d] %s".format(user.groups.role?.id, user.groups.role?.name)
                )
                .withCustomAttribute(
                    groupsNameProvider.position,
                    "[%d] %s".format(user.groups.position?.id, user.groups.position?.name)
                )
                .withCustomAttribute(
                    groupsNameProvider.team,
                    "[%d] %s".format(user.groups.team?.id, user.groups.team?.name)
                )
                .withCustomAttribute(
                    groupsNameProvider.department,
                    "[%d] %s".format(user.groups.department?.id, user.groups.department?.name)
                )
                .withCustomAttribute(
                    groupsNameProvider.assignment,
                    "[%d] %s".format(user.groups.assignment?.id, user.groups.assignment?.name)
                )

            // Form answers become extra attributes keyed by the answer name, in the same "[id]
            // answer" format; nothing is added when the profile data or its answers are null.
            profileData?.formAnswers?.forEach {
                userAttributesBuilder.withCustomAttribute(it.name, "[%d] %s".format(it.id, it.answer))
            }

            Intercom.client().updateUser(userAttributesBuilder.build())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
