package com.elberex.authorization.beans.requests

import com.elberex.authorization.beans.UpdateApkBean
import com.elberex.core.data.api.BaseElberexBean

/**
 * The answer to the update check: the newer version, if there is one.
 */
class UpdateApkRequestBean : BaseElberexBean<UpdateApkBean, Any>()
