/*
 * Declares a Retrofit GET to an address the caller gives, returning the raw, unconverted response
 * body.
 */
package com.elberex.authorization.services

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Fetches any web page, unparsed.
 */
interface WebInterface {

    @GET
    suspend fun getContent(@Url url: String): Response<ResponseBody>
}
