/*
 * Sends a password to the server and returns its answer for each password rule. Each public
 * suspend method builds a JSON body with json { } and calls the matching IPasswordCheck endpoint
 * through getRetrofitService(). The registration check also sends the login, the restore check
 * sends the restore type, input and code, and the profile check sends the password alone.
 */
package com.elberex.core.view.password_rules

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.configuration.data.PasswordPolicyDTO
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.utils.json
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.POST
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Asks the server which password rules a password keeps: at registration, when restoring access,
 * and in the profile.
 */
@Singleton
class PasswordCheckAPIService @Inject constructor(
        @BaseUrl baseUrl: String,
        okHttpClient: OkHttpClient,
        eventBus: AppEventBus
) : RetrofitInteractorService<PasswordCheckAPIService.IPasswordCheck>(baseUrl, okHttpClient, eventBus) {

    /** The rules checked, one per policy rule. */
    class PasswordValidationResponse(
            @SerializedName("validation_result")
            val validationResult: ArrayList<PasswordPolicyDTO>?
    )

    /**
     * Paths are relative to the injected base URL. Each endpoint returns BaseElberexBean with
     * PasswordValidationResponse as its first type argument.
     */
    interface IPasswordCheck {
        @POST("auth/validate-password")
        suspend fun validateRegistrationPassword(@Body json: JsonObject): BaseElberexBean<PasswordValidationResponse, Any>

        @POST("auth/restore/validate-password")
        suspend fun validateRestorePassword(@Body json: JsonObject): BaseElberexBean<PasswordValidationResponse, Any>

        @POST("user/validate-password")
        suspend fun validatePassword(@Body json: JsonObject): BaseElberexBean<PasswordValidationResponse, Any>
    }

    override fun getServiceClass(): Class<IPasswordCheck> = IPasswordCheck::class.java

    /**
     * The quoted keys, not the parameter names, are what the server receives. E.g. the login
     * argument is sent as the "login" field.
     */
    suspend fun validateRegistrationPassword(password: String, login: String) =
            getRetrofitService().validateRegistrationPassword(json {
                "password" to password
                "login" to login
            })

    /**
     * All four values go as JSON string fields of one object. Their order does not matter, but the
     * keys must stay as written.
     */
    suspend fun validateRestorePassword(type: String, input: String, code: String, password: String) =
            getRetrofitService().validateRestorePassword(json {
                "type" to type
                "input" to input
                "code" to code
                "password" to password
            })

    suspend fun validatePassword(password: String) =
            getRetrofitService().validatePassword(json {
                "password" to password
            })
}
