/*
 * A builder lambda that, run on a FrameGroupByIdDsl, calls text() once.
 */
package com.elberex.info.screens.materials.adapters

import com.elberex.core.experemental.view.FrameGroupByIdDsl
import com.elberex.core.experemental.view.text

internal val OnCreateViewHolderTextDsl: FrameGroupByIdDsl.() -> Unit = {
    text()
}
