/*
 * Binds the licence layout. The accept button forwards taps to the presenter, and the presenter
 * pushes the text in and asks for toasts.
 */
package com.elberex.authorization.screens.license

import android.view.View
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButtonView
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/**
 * The licence text and its accept button.
 */
class LicenseView @Inject constructor() : AndroidView<LicensePresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_license

    override fun getTitle(): String = context.getString(R.string.auth_license_title_text)

    override fun bindView(root: View) {
        root.findViewById<ElberexButtonView>(R.id.accept_button).setOnClickListener { presenter.onAcceptClick() }
    }

    fun setLicense(text: String) {
        // Called from the presenter's main-thread subscriber after bindView, so the root is ready.
        root.findViewById<TextView>(R.id.license_text).text = text
    }

    fun showToast(text: String) {
        // Uses the long duration of the shared Notifier, anchored to the screen's root view.
        Notifier.notify(root, text, Notifier.Length.LONG)
    }
}
