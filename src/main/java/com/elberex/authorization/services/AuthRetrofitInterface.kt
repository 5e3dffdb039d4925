package com.elberex.authorization.services

import com.elberex.authorization.beans.requests.LoginRequestBean
import com.elberex.core.services.configuration.data.ModulesResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The sign-in server calls of [AuthRetrofitInteractorService]: the company's configuration and the
 * sign-in with login and password. Its other calls come with the jobs that make them.
 */
interface AuthRetrofitInterface {

    @GET("modules")
    fun getModules(): Single<ModulesResponse>

    /**
     * Body: {"company_id", "login", "pass"}.
     */
    @POST("auth/login")
    suspend fun loginPassword(@Body body: JsonObject): LoginRequestBean
}
