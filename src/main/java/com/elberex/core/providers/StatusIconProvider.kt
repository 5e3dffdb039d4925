package com.elberex.core.providers

import androidx.annotation.DrawableRes
import com.elberex.core.R

/**
 * Icons that stand for an item's status.
 */
class StatusIconProvider {
    /** A material or test whose answers are being checked. */
    @DrawableRes
    val onChecking: Int = R.drawable.ic_status_on_checking
}
