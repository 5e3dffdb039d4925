package com.elberex.core.services.isnew

import com.elberex.core.events.AppEventBus
import okhttp3.OkHttpClient

/**
 * The app-wide is-new service (one per app), built by the app over its base URL and client.
 */
class IsNewService(baseUrl: String, client: OkHttpClient, eventBus: AppEventBus) :
    IsNewCountService(baseUrl, client, eventBus)
