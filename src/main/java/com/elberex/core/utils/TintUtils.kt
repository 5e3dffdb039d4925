/*
 * Tints a drawable with a colour resource. The drawable can be passed as an object or as a
 * resource id; the id form loads it and then hands it to the object form.
 */
package com.elberex.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints drawables with a colour resource (a plain colour or a state list).
 */
object TintUtils {

    @JvmStatic
    fun setDrawableTint(context: Context, drawable: Drawable, @ColorRes colorRes: Int): Drawable {
        // Mutating first keeps the tint off other drawables that share this one's state. Callers
        // must use the returned wrapper, not the argument.
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTintList(wrapped, ContextCompat.getColorStateList(context, colorRes))
        return wrapped
    }

    /**
     * Gives null, and tints nothing, when getDrawable yields no drawable.
     */
    @JvmStatic
    fun setDrawableTint(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
            ContextCompat.getDrawable(context, drawableRes)?.let { setDrawableTint(context, it, colorRes) }
}
