package com.elberex.authorization.beans

import com.google.gson.annotations.SerializedName

/**
 * A newer version of the app: its version name and where its apk is.
 */
class UpdateApkBean(
    val version: String?,
    @SerializedName("url") val apkUrl: String?
)
