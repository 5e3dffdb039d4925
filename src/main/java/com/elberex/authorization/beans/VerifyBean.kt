package com.elberex.authorization.beans

import com.google.gson.annotations.SerializedName

/**
 * The answer to a code request: after how many seconds a new code may be asked for, and whether a
 * new code was sent (false: the one sent before is still valid).
 */
class VerifyBean(
    @SerializedName("resend_time") val resendTime: Long,
    @SerializedName("is_new_code") val isNewCode: Boolean
)
