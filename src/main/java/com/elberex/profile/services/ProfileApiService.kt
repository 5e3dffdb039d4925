package com.elberex.profile.services

import com.elberex.authorization.services.AuthErrorDeserializer
import com.elberex.core.data.api.ErrorBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject
import okhttp3.OkHttpClient

/**
 * Changes the signed-in user's profile: the password and the phone; a null value is not sent.
 * Errors are read like the sign-in ones, so error 2004 carries its password rules.
 */
class ProfileApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<ProfileRetrofitInterface>(baseUrl, client, eventBus) {

    override fun getServiceClass(): Class<ProfileRetrofitInterface> = ProfileRetrofitInterface::class.java

    override fun createGson(): GsonBuilder =
        GsonBuilder().registerTypeAdapter(ErrorBean::class.java, AuthErrorDeserializer())

    fun changeProfile(password: String?, phone: String?): Single<ChangeProfileResponse> =
        getRetrofitService().changeProfile(JsonObject().apply {
            password?.let { addProperty("password", it) }
            phone?.let { addProperty("phone", it) }
        })
}
