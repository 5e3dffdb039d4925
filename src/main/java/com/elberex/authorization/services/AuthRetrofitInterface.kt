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
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.BaseMetaElberexBean
import com.elberex.core.services.configuration.data.ModulesResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The sign-in server calls of [AuthRetrofitInteractorService]: the company's configuration,
 * sign-in (login and password, OAuth), registration, password recovery, the licence, the access
 * code, the verification steps after sign-in (info, phone, e-mail, form) and the update check.
 */
interface AuthRetrofitInterface {

    @GET("modules")
    fun getModules(): Single<ModulesResponse>

    /**
     * Body: {"company_id", "login", "pass"}.
     */
    @POST("auth/login")
    suspend fun loginPassword(@Body body: JsonObject): LoginRequestBean

    /**
     * The page of OAuth option [id] that redirects back to [uri] when done.
     */
    @GET("auth/oauth/{id}")
    suspend fun getOAuthUri(@Path("id") id: Int, @Query("redirect_uri") uri: String): BaseElberexBean<AuthUriDto, Any>

    /**
     * Body: the redirect's query parameters and "id", the OAuth option.
     */
    @POST("auth/oauth")
    suspend fun oAuth2(@Body body: JsonObject): LoginRequestBean

    /**
     * Body: {"company_id", "login", "password"}.
     */
    @POST("auth/register")
    suspend fun suspendRegistration(@Body body: JsonObject): RegisterRequestBean

    /**
     * Body: {"type", "company_id", <type>: login}.
     */
    @POST("auth/recovery/code")
    suspend fun getRecoveryCode(@Body body: JsonObject): BaseElberexBean<VerifyBean, Any>

    /**
     * Body: {"type", <type>: input, "company_id", "code"}.
     */
    @POST("auth/recovery/check")
    suspend fun validateRecoveryCode(@Body body: JsonObject): BaseElberexBean<Int, Any>

    /**
     * Body: {"type", <type>: login, "code", "company_id", "password"}.
     */
    @POST("auth/recovery/password")
    suspend fun saveRecoveryPassword(@Body body: JsonObject): BaseElberexBean<Int, Any>

    @GET("license")
    fun getLicense(): Single<LicenseRequestBean>

    @POST("license/accept")
    fun acceptLicense(): Single<BaseElberexBean<Int, Any>>

    /**
     * Body: {"code"}, the access code sent to the user's e-mail; an error's log holds the
     * "attempts" and "expires_in" left.
     */
    @POST("auth/access-code")
    fun sendAccessCode(@Body body: JsonObject): Single<BaseElberexBean<Int, Map<String, Double>>>

    /**
     * Body: {"os", "version", "is_market"}.
     */
    @POST("app/version")
    fun getUpdatedVersion(@Body body: JsonObject): Single<UpdateApkRequestBean>

    @GET("user/verify/groups")
    suspend fun getGroupTypes(): BaseElberexBean<List<GroupType>, Any>

    @GET("user/verify/groups/{type}")
    suspend fun getGroups(
        @Path("type") type: String,
        @Query("parent_id") parentId: Int?,
        @Query("page") page: Int,
        @Query("query") query: String
    ): BaseMetaElberexBean<GroupsDto, Any>

    /**
     * Body: {field or group type: value or group id}.
     */
    @POST("user/verify/info")
    suspend fun verifyInfo(@Body body: JsonObject): BaseElberexBean<Int, Map<String, Any>>

    /**
     * Body: {"phone"}.
     */
    @POST("user/verify/phone")
    suspend fun verifyPhone(@Body body: JsonObject): VerifyRequestBean

    /**
     * Body: {"email"}.
     */
    @POST("user/verify/email")
    suspend fun verifyEmail(@Body body: JsonObject): VerifyRequestBean

    /**
     * Body: {"code"}.
     */
    @POST("user/verify/phone/code")
    suspend fun sendPhoneCode(@Body body: JsonObject): BaseElberexBean<Int, Any>

    /**
     * Body: {"code"}.
     */
    @POST("user/verify/email/code")
    suspend fun sendEmailCode(@Body body: JsonObject): BaseElberexBean<Int, Any>

    @POST("user/verify/phone/resend")
    suspend fun resendPhoneCode(): BaseElberexBean<Int, Any>

    @POST("user/verify/email/resend")
    suspend fun resendEmailCode(): BaseElberexBean<Int, Any>

    @GET("form")
    suspend fun form(): FormRequestBean

    /**
     * Body: {"answers": [{"id", "value"}]}.
     */
    @POST("form")
    suspend fun sendForm(@Body body: JsonObject): BaseElberexBean<Int, Any>

    @GET("form/questions/{id}/answers")
    suspend fun getFormDropDownItems(
        @Path("id") id: Int,
        @Query("page") page: Int,
        @Query("query") query: String
    ): BaseMetaElberexBean<FormAvailableAnswersResponse, Any>
}
