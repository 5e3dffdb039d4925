package com.elberex.profile.services

import com.elberex.profile.data.requests.ChangeProfileResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The profile's server calls.
 */
interface ProfileRetrofitInterface {

    /**
     * Body: the fields to change ("password", "phone").
     */
    @POST("user/profile")
    fun changeProfile(@Body body: JsonObject): Single<ChangeProfileResponse>
}
