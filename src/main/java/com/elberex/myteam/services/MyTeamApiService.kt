package com.elberex.myteam.services

import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.network.RetrofitInteractorService
import okhttp3.OkHttpClient

/**
 * The team's server calls; MyTeamModule builds one per module with its own ErrorChecker. No call
 * is made yet.
 */
class MyTeamApiService(
    baseUrl: String,
    okHttpClient: OkHttpClient,
    eventBus: AppEventBus,
    private val converter: MyTeamConverter,
    private val errorChecker: ErrorChecker
) : RetrofitInteractorService<MyTeamApiService.IMyTeamRetrofit>(baseUrl, okHttpClient, eventBus) {

    interface IMyTeamRetrofit

    override fun getServiceClass() = IMyTeamRetrofit::class.java
}
