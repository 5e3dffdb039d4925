package com.elberex.core.providers

import androidx.annotation.DrawableRes
import com.elberex.core.R

/**
 * Round avatar stubs shown for authors without a picture.
 */
class UserIconProvider {
    @DrawableRes
    fun getUserCircleStub(): Int = R.drawable.ic_user_circle_stub

    @DrawableRes
    fun getAdminCircleStub(): Int = R.drawable.ic_admin_circle_stub
}
