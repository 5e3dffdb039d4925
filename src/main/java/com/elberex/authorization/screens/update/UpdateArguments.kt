package com.elberex.authorization.screens.update

import com.elberex.authorization.beans.UpdateApkBean
import com.elberex.screens.ScreenArguments

/**
 * The newer app version to offer.
 */
data class UpdateArguments(val updateApk: UpdateApkBean) : ScreenArguments
