package com.elberex.core.services.configuration.data

import com.google.gson.annotations.SerializedName

/**
 * The company's support contacts: mail, phone, FAQ link and the Intercom app id and key.
 */
class SupportDto(
    val mail: String? = null,
    val phone: String? = null,
    val faq: String? = null,
    @SerializedName("intercom_app_id") val intercomAppId: String? = null,
    @SerializedName("intercom_key") val intercomKey: String? = null
)
