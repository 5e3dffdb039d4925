package com.elberex.authorization.screens.auth2_screen

import com.elberex.authorization.services.WebRetrofitService
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Fetches the OAuth page once, to see whether it can be opened at all.
 */
class OAuth2Interactor @Inject constructor(private val webService: WebRetrofitService) : Interactor() {

    suspend fun getContent(url: String): Response<ResponseBody> = webService.getContent(url)
}
