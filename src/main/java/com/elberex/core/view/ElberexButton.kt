package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet

/**
 * An ElberexButtonView whose style can be set by number (1 outline, 2 filled, 3 auth, other
 * filled white), as in the button_style attribute.
 */
class ElberexButton : ElberexButtonView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setBackground(style: Int) {
        setStyle(Style.valueOf(style))
    }
}
