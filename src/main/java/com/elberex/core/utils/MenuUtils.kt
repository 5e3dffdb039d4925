/*
 * Tints each menu item's icon in one colour. Every icon is mutated before it is wrapped, so the
 * tint stays off other drawables loaded from the same resource, and the tinted wrapper is put back
 * on the item.
 */
package com.elberex.core.utils

import android.content.Context
import android.view.Menu
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.elberex.core.R

/**
 * Menu helpers.
 */
class MenuUtils {
    companion object {
        /**
         * Tints the icons of the menu's items in the app's secondary colour.
         */
        fun customizeMenuItemsColor(menu: Menu, context: Context) {
            val color = ContextCompat.getColor(context, R.color.secondary)
            for (i in 0 until menu.size()) {
                // Items without an icon are left as they are.
                menu.getItem(i).icon?.let { icon ->
                    val wrapped = DrawableCompat.wrap(icon.mutate())
                    DrawableCompat.setTint(wrapped, color)
                    menu.getItem(i).icon = wrapped
                }
            }
        }
    }
}
