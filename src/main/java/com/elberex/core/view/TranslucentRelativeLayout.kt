package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout

/**
 * A layout drawn under the translucent status bar: topOffset is the height the bar covers, by
 * which its content is to be moved down.
 */
class TranslucentRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    var topOffset: Int = 0
        private set

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        topOffset = insets.systemWindowInsetTop
        return super.onApplyWindowInsets(insets)
    }
}
