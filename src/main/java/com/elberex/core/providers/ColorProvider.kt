/*
 * Exposes fixed status colours as getters that return R.color resource ids, not resolved colour
 * values.
 */
package com.elberex.core.providers

import com.elberex.core.R

class ColorProvider {
    val correctColor: Int get() = R.color.correct
    val wrongColor: Int get() = R.color.wrong
    val appointedColor: Int get() = R.color.appointed
    val disabledColor: Int get() = R.color.disabled
    val highEmphasisColor: Int get() = R.color.highEmphasis
    val notStartedColor: Int get() = R.color.notStarted
}
