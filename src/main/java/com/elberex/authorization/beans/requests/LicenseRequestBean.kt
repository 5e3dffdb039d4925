package com.elberex.authorization.beans.requests

import com.elberex.core.data.api.BaseElberexBean

/**
 * The licence agreement the user has to accept.
 */
class LicenseRequestBean : BaseElberexBean<LicenseRequestBean.License, Any>() {

    class License(val text: String?)
}
