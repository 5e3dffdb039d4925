package com.elberex.core.screens

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.screens.Screen

/**
 * Puts a screen shown inside another one (a page, a wrapped screen) into the given container, the
 * way the container activity puts its screens: constructed, its view inflated (once) and created.
 */
internal fun Screen<*, *, *, *, *>.attachTo(container: ViewGroup, activity: Activity) {
    if (!isConstructed) {
        construct()
    }
    if (view.root == null) {
        view.initAndroidView(container, activity.findViewById<View>(R.id.container_progress), activity)
        presenter.viewCreated()
    }
}
