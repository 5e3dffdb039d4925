package com.elberex.authorization.beans.requests

import com.google.gson.annotations.SerializedName

/**
 * The details of error 3017 (login locked): how long, in milliseconds, the lock still holds.
 */
class LoginError(
    @SerializedName("expires_in") val expiresIn: Int?
)
