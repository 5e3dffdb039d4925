/*
 * A centered text button whose Style picks the background shape and the default text color, and
 * whose background color state list tints that background whenever the drawable state changes.
 * Attributes are read once in prepare, which sets the style before the color list. The color list
 * is only applied in drawableStateChanged, so changes made through setStyleColor or
 * setStyleColorState show on the next state change. Outline and Auth tint only the stroke of a
 * GradientDrawable; every other case gets a color filter.
 */
package com.elberex.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.elberex.core.Constants
import com.elberex.core.R
import com.elberex.core.dp

open class ElberexButtonView : AppCompatTextView {
    /**
     * Transparent until prepare or one of the setters replaces it.
     */
    private var backgroundColorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.transparent))
    private var style : Style = Style.Filled

    enum class Style{
        Outline,
        Filled,
        Auth,
        FilledWhite;

        companion object {
            /**
             * Maps the button_style integer: 1 is Outline, 2 is Filled, 3 is Auth, and any other
             * value is FilledWhite, including 0, which prepare uses when the attribute is missing.
             */
            fun valueOf(value: Int): Style =
                if (value == 1) Outline
                else if (value == 2) Filled
                else if (value == 3) Auth
                else FilledWhite
        }
    }

    constructor(context: Context) : super(context) {
        prepare(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        prepare(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        prepare(attrs)
    }

    open fun prepare(attrs: AttributeSet?) {
        gravity = Gravity.CENTER
        if (attrs != null) {
            val typedArray: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ElberexButtonView, 0, 0)
            val textColorAttributes = context.theme.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor), 0, 0)
            try {
                val style = typedArray.getInteger(R.styleable.ElberexButtonView_button_style, 0)
                var backgroundColor = typedArray.getColorStateList(R.styleable.ElberexButtonView_button_background_color)
                // Null when textColor is not set, which makes setStyle choose the style's default
                // text color.
                var textColor: ColorStateList? = textColorAttributes.getColorStateList(0)

                setStyle(Style.valueOf(style),textColor)

                if (backgroundColor != null) {
                    setStyleColorState(backgroundColor)
                } else {
                    // Used when getColorStateList gave no list; the plain color is read instead,
                    // and it is transparent when the attribute is absent.
                    setStyleColorState(ColorStateList.valueOf(typedArray.getColor(R.styleable.ElberexButtonView_button_background_color, ContextCompat.getColor(context, android.R.color.transparent))))
                }
            } finally {
                typedArray.recycle()
                textColorAttributes.recycle()
            }
        }
    }

    fun setStyleColorState(states: ColorStateList) {
        // Only stored here; the new colors take effect the next time drawableStateChanged runs.
        backgroundColorStateList = states
    }

    override fun drawableStateChanged() {
        var bg = background
        // A ripple background is tinted through its first layer, which leaves the ripple effect
        // itself untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && bg is RippleDrawable) {
            val rippleDrawable = bg
            if (rippleDrawable.numberOfLayers > 0) {
                bg = rippleDrawable.getDrawable(0)
            }
        }

        if (bg != null) {
            // Picks the color for the current state, such as pressed, and falls back to the list's
            // default color.
            val color = backgroundColorStateList.getColorForState(drawableState, backgroundColorStateList.defaultColor)
            if (bg is GradientDrawable && style == Style.Outline) {
                bg.setStroke(context.dp(1), color)
            }else if (bg is GradientDrawable && style == Style.Auth) {
                bg.setStroke(context.dp(1),
                    ColorUtils.setAlphaComponent(color, Constants.ALPHA_40))
            }else {
                // mutate keeps the filter from affecting other users of the same drawable
                // resource. This branch uses the default color, so state changes don't alter the
                // fill.
                bg.mutate()
                bg.setColorFilter(backgroundColorStateList.defaultColor, PorterDuff.Mode.SRC_IN);
            }
        }

        super.drawableStateChanged()

    }

    fun setStyleColor(colorInt: Int) {
        backgroundColorStateList =
            ColorStateList.valueOf(colorInt)
    }

    fun setTextColorRes(id: Int){
        setTextColor(ContextCompat.getColor(context,id))
    }

    fun setTextStateColor(id: Int){
        setTextColor(ContextCompat.getColorStateList(context,id))
    }

    /**
     * With a null list this picks the style's default: selector lists for Filled and FilledWhite,
     * and a single color for Outline and Auth.
     */
    fun setTextColor(list: ColorStateList?, style: Style = Style.Filled){
        if (list == null){
            when(style){
                Style.Filled -> setTextStateColor(R.color.selector_button_text_color)
                Style.FilledWhite -> setTextStateColor(R.color.selector_button_white_text_color)
                Style.Outline -> setTextColorRes(R.color.secondary)
                Style.Auth -> setTextColorRes(R.color.selector_button_btn_transparent)
            }
        }else {
            setTextColor(list)
        }
    }

    fun setStyle(value: Style, textColor: ColorStateList? = null){
         style = value
        var bg: Drawable? = null
        // Outline and Auth share the outline shape, and Filled and FilledWhite share the filled
        // shape; they differ in text color and in how drawableStateChanged tints them.
        when(style){
            Style.Outline -> bg = ContextCompat.getDrawable(context,R.drawable.shape_button_background_outline)
            Style.Filled -> bg = ContextCompat.getDrawable(context,R.drawable.shape_button_background_filled)
            Style.FilledWhite -> bg = ContextCompat.getDrawable(context,R.drawable.shape_button_background_filled)
            Style.Auth -> bg = ContextCompat.getDrawable(context,R.drawable.shape_button_background_outline)
        }
        background = bg
        // Runs after the background is set and replaces any earlier text color with textColor or
        // with the style's default.
        setTextColor(textColor, style)
    }

}
