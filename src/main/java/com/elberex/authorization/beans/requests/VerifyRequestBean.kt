package com.elberex.authorization.beans.requests

import com.elberex.authorization.beans.VerifyBean
import com.elberex.core.data.api.BaseElberexBean

/**
 * The answer to a phone or e-mail verification request: when a new code may be asked for.
 */
class VerifyRequestBean : BaseElberexBean<VerifyBean, Any>()
