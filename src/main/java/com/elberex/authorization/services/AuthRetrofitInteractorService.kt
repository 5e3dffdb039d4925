/*
 * Wraps a Retrofit interface of authorization, recovery, verification, registration, form and
 * group endpoints in one injectable singleton. Each method gets the proxy from
 * getRetrofitService(), builds a JSON body from its arguments where one is needed, and either
 * returns the call's Single or suspends until the result arrives. It overrides getServiceClass()
 * to name the interface and createGson() to register a custom ErrorBean deserializer. Only the two
 * group calls send their responses through the ErrorChecker before returning them.
 */
package com.elberex.authorization.services

import com.elberex.authorization.beans.AuthUriDto
import com.elberex.authorization.beans.FormAvailableAnswersResponse
import com.elberex.authorization.beans.VerifyBean
import com.elberex.authorization.beans.requests.FormRequestBean
import com.elberex.authorization.beans.requests.GroupType
import com.elberex.authorization.beans.requests.GroupsDto
import com.elberex.authorization.beans.requests.LicenseRequestBean
import com.elberex.authorization.beans.requests.LoginRequestBean
import com.elberex.authorization.beans.requests.RegisterRequestBean
import com.elberex.authorization.beans.requests.UpdateApkRequestBean
import com.elberex.authorization.beans.requests.VerifyRequestBean
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.BaseMetaElberexBean
import com.elberex.core.data.api.ErrorBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.configuration.data.ModulesResponse
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.utils.json
import com.elberex.core.utils.toJsonArray
import com.elberex.core.utils.toJsonObject
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Singleton
class AuthRetrofitInteractorService @Inject constructor(
    @BaseUrl baseUrl: String,
    eventBus: AppEventBus,
    client: OkHttpClient
) :
    RetrofitInteractorService<AuthRetrofitInterface>(baseUrl, client, eventBus) {

    /**
     * Resolved once, while the singleton is being constructed, so the application's assembly must
     * already be able to supply an ErrorChecker at that point.
     */
    private val errorChecker: ErrorChecker = BaseApp.getApplication().assembly.getInstance(ErrorChecker::class.java)

    /**
     * The Single-returning methods hand back Retrofit's Single without subscribing to it, so no
     * request goes out until a caller subscribes.
     */
    fun getModules(): Single<ModulesResponse> {
        return getRetrofitService().getModules()
    }

    fun getLicense(): Single<LicenseRequestBean> {
        return getRetrofitService().getLicense()
    }

    suspend fun form(): FormRequestBean {
        return getRetrofitService().form()
    }

    /**
     * This is the interface whose proxy getRetrofitService() returns for every call below.
     */
    override fun getServiceClass(): Class<AuthRetrofitInterface> {
        return AuthRetrofitInterface::class.java
    }

    suspend fun getOAuthUri(id: Int, uri: String): AuthUriDto {
        // Only the response's success part is returned to the caller; the rest of the wrapper is
        // dropped.
        return getRetrofitService().getOAuthUri(id, uri).success
    }

    suspend fun loginPassword(login: String, password: String, companyId: Int): LoginRequestBean {
        return getRetrofitService().loginPassword(
            json {
                to("company_id", companyId)
                to("login", login)
                to("pass", password)
            }
        )
    }

    suspend fun oAuth2(map: HashMap<String, Any>): LoginRequestBean {
        // The map's keys and values are converted into the JSON body exactly as given, with no
        // renaming or filtering.
        return getRetrofitService().oAuth2(map.toJsonObject())
    }

    fun acceptLicense(): Single<BaseElberexBean<Int, Any>> {
        return getRetrofitService().acceptLicense()
    }

    suspend fun getRecoveryCode(type: String, companyId: Int, login: String): BaseElberexBean<VerifyBean, Any> {
        // The type string is used both as the value of "type" and as the key that carries the
        // login. For example, type "phone", company 5 and login "+100" produce
        // {"type":"phone","company_id":5,"phone":"+100"}.
        val requestJsonObject = JsonObject().apply {
            addProperty("type", type)
            addProperty("company_id", companyId)
            addProperty(type, login)
        }
        return getRetrofitService().getRecoveryCode(requestJsonObject)
    }

    suspend fun validateRecoveryCode(
        type: String,
        input: String,
        companyId: Int,
        code: String
    ): BaseElberexBean<Int, Any> {
        // This uses the same type-as-key layout as getRecoveryCode, with the entered code added
        // under "code".
        val requestJsonObject = JsonObject().apply {
            addProperty("type", type)
            addProperty(type, input)
            addProperty("company_id", companyId)
            addProperty("code", code)
        }
        return getRetrofitService().validateRecoveryCode(requestJsonObject)
    }

    suspend fun saveRecoveryPassword(
        type: String,
        login: String,
        code: String,
        companyId: Int,
        password: String
    ): BaseElberexBean<Int, Any> {
        // The fields match validateRecoveryCode's body, with the new password added under
        // "password".
        val requestJsonObject = JsonObject().apply {
            addProperty("type", type)
            addProperty(type, login)
            addProperty("code", code)
            addProperty("company_id", companyId)
            addProperty("password", password)
        }
        return getRetrofitService().saveRecoveryPassword(requestJsonObject)
    }

    suspend fun sendPhoneCode(phoneCode: String): BaseElberexBean<Int, Any> {
        return getRetrofitService().sendPhoneCode(JsonObject().apply {
            addProperty("code", phoneCode)
        })
    }

    suspend fun sendEmailCode(emailCode: String): BaseElberexBean<Int, Any> {
        return getRetrofitService().sendEmailCode(JsonObject().apply { addProperty("code", emailCode) })
    }

    suspend fun verifyPhone(phone: String): VerifyRequestBean {
        return getRetrofitService().verifyPhone(JsonObject().apply {
            addProperty("phone", phone)
        })
    }

    suspend fun verifyEmail(email: String): VerifyRequestBean {
        return getRetrofitService().verifyEmail(JsonObject().apply {
            addProperty("email", email)
        })
    }

    suspend fun verifyInfo(args: Map<String, Any>): BaseElberexBean<Int, Map<String, Any>> {
        return getRetrofitService().verifyInfo(args.toJsonObject())
    }

    suspend fun resendPhoneCode(): BaseElberexBean<Int, Any> {
        return getRetrofitService().resendPhoneCode()
    }

    suspend fun resendEmailCode(): BaseElberexBean<Int, Any> {
        return getRetrofitService().resendEmailCode()
    }

    suspend fun registration(login: String, password: String, companyId: Int): RegisterRequestBean {
        // This calls the interface's suspending registration method, not a Single-based one.
        return getRetrofitService().suspendRegistration(
            json {
                to("company_id", companyId)
                to("login", login)
                to("password", password)
            }
        )
    }

    fun getUpdateVersion(version: String, isAppFromMarket: Boolean): Single<UpdateApkRequestBean> {
        return getRetrofitService().getUpdatedVersion(JsonObject().apply {
            // The OS value is always the literal "android", and the market flag is sent as 1 or 0
            // rather than as a JSON boolean.
            addProperty("os", "android")
            addProperty("version", version)
            addProperty("is_market", if (isAppFromMarket) 1 else 0)
        })
    }

    suspend fun sendForm(items: Map<Int, String>): BaseElberexBean<Int, Any> {
        // Each map entry becomes one {"id","value"} object, in the map's iteration order. For
        // example, mapOf(3 to "yes") yields {"answers":[{"id":3,"value":"yes"}]}, and an empty map
        // sends an empty answers array.
        val array = items.entries.map { entry ->
            json {
                to("id", entry.key)
                to("value", entry.value)
            }
        }.toJsonArray()
        return getRetrofitService().sendForm(JsonObject().apply {
            add("answers", array)
        })
    }

    suspend fun getFormDropDownItems(
        id: Int,
        page: Int,
        query: String
    ): BaseMetaElberexBean<FormAvailableAnswersResponse, Any> {
        return getRetrofitService().getFormDropDownItems(id, page, query)
    }

    override fun createGson(): GsonBuilder {
        return GsonBuilder().apply {
            // Error payloads in responses are parsed by AuthErrorDeserializer instead of Gson's
            // default reflection.
            registerTypeAdapter(ErrorBean::class.java, AuthErrorDeserializer())
        }
    }

    suspend fun getGroupTypes(): BaseElberexBean<List<GroupType>, Any> {
        // The response is passed to errorChecker and then returned as the same object.
        return getRetrofitService().getGroupTypes().also { errorChecker.checkError(it) }
    }

    suspend fun getGroup(type: String, parentId: Int?, page: Int, query: String): BaseMetaElberexBean<GroupsDto, Any> {
        // A null parentId is handed to the interface call as it is, with page and query passed
        // alongside; the result is checked in the same way as getGroupTypes.
        return getRetrofitService().getGroups(type, parentId, page, query).also { errorChecker.checkError(it) }
    }
}
