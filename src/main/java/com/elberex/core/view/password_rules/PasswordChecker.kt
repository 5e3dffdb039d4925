/*
 * Turns password-policy rules into display items, taken from the configured policy, from three
 * delayed server checks or from an error response. Every path ends in mapValidationResult, which
 * sorts the rules by success value and builds one text per rule: either the rule's hint or a list
 * of personal fields the password must not match. The isForSafe flag is shared state that only
 * setRules turns on, so only that path keeps failed rules shown as failed.
 */
package com.elberex.core.view.password_rules

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.PasswordRequestError
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.data.PasswordPolicyDTO
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlin.coroutines.CoroutineContext

class PasswordChecker @Inject constructor() : CoroutineScope {
    private val stringProvider = BaseApp.getApplication().assembly.getInstance(PasswordRulesStringKeysProvider::class.java)

    private val DELAY_IN_MILLS: Long = 2000
    /**
     * True only while setRules maps an error response; it selects the grouping sort and keeps
     * invalid statuses as they are.
     */
    private var isForSafe = false

    val configurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    val apiService = BaseApp.getApplication().assembly.getInstance(PasswordCheckAPIService::class.java)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + SupervisorJob()

    /**
     * Maps the policy from ConfigurationManager without a server call, so any failed status comes
     * out as neutral.
     */
    fun getRules() : List<PasswordRuleItem> {
        isForSafe = false
        return mapValidationResult(configurationManager.getPasswordPolicy())
    }

    suspend fun checkOnRegistration(password: String, login: String) : List<PasswordRuleItem> {
        // Waits 2000 ms before each server check. A failed request, or a response with no success
        // body, yields an empty list; a cancelled one stays cancelled.
        delay(DELAY_IN_MILLS)
        return try {
            val response = apiService.validateRegistrationPassword(password, login)
            val policy = response.success?.validationResult

            mapValidationResult(policy)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            listOf()
        } finally {
            isForSafe = false
        }
    }

    /**
     * Same delay, failure and cancellation handling as checkOnRegistration, sent to the restore
     * endpoint with type, input and code.
     */
    suspend fun checkRestore(type: String, input: String, code: String, password: String) : List<PasswordRuleItem> {
        delay(DELAY_IN_MILLS)
        return try {
            val response = apiService.validateRestorePassword(type, input, code, password)
            val policy = response.success?.validationResult

            mapValidationResult(policy)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            listOf()
        } finally {
            isForSafe = false
        }
    }

    /**
     * Same handling as checkOnRegistration, sending only the password.
     */
    suspend fun checkPasswordInProfile(password: String) : List<PasswordRuleItem> {
        delay(DELAY_IN_MILLS)
        return try {
            val response = apiService.validatePassword(password)
            val policy = response.success?.validationResult

            mapValidationResult(policy)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            listOf()
        } finally {
            isForSafe = false
        }
    }

    /**
     * A null list gives an empty result; rules are ordered by ascending success value, through
     * grouping and a sorted map in the setRules path or a plain sort otherwise.
     */
    private fun mapValidationResult(rulesList : ArrayList<PasswordPolicyDTO>?) : List<PasswordRuleItem> {
        val ruleItems = ArrayList<PasswordRuleItem>()

        val sortedRuleList = when{
             isForSafe -> {
                 rulesList?.groupBy { it.success }
                     ?.toSortedMap()
                     ?.values
                     ?.flatten()
             }
             else ->  rulesList?.sortedBy { it.success }
         }



        sortedRuleList?.forEach {
            // Outside of setRules, failed rules are shown in the neutral state
            val success = if (!this.isForSafe && it.success == RuleStatus.INVALID.success) {
                RuleStatus.NONE.success
            } else it.success

            // Only the "regexp" type uses the rule's own hint, or an empty string if it has none;
            // every other type gets its text from the personal-field flags.
            when(it.type) {
                "regexp" -> ruleItems.add(PasswordRuleItem(it.getHint() ?: "", success))
                else -> ruleItems.add(PasswordRuleItem(mapAdditionalOptions(it), success))
            }
        }

        return ruleItems
    }

    /**
     * A flag counts only when it equals 1. For example, useLogin = 1 and useEmail = 1 give the
     * not-match text, a space, then the login and email words joined by ", ". No flags give an
     * empty string.
     */
    fun mapAdditionalOptions(rule: PasswordPolicyDTO) : String {
        val options = ArrayList<String>()
        if (rule.useLogin == 1) options.add(stringProvider.login)
        if (rule.useFirstName == 1) options.add(stringProvider.firstName)
        if (rule.useLastName == 1) options.add(stringProvider.lastName)
        if (rule.useEmail == 1) options.add(stringProvider.email)
        if (rule.usePhone == 1) options.add(stringProvider.phone)

        return if (options.size > 0) {
            String.format("%s %s", stringProvider.passwordNotMatchText, options.joinToString(", "))
        } else ""
    }

    fun setRules(response: PasswordRequestError?) : List<PasswordRuleItem> {
        // The flag is reset in also after mapping, so later calls from the other entry points map
        // in neutral mode again.
        isForSafe = true
        val policy = response?.passwordValidationResult
        return  mapValidationResult(policy).also { isForSafe = false }
    }

}
