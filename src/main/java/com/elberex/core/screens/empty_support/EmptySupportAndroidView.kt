package com.elberex.core.screens.empty_support

import android.view.View
import com.elberex.core.R
import com.elberex.screens.android.screen.base.AndroidView

/**
 * "Nothing here" with a button to reach support, shown only when the company has a support
 * channel.
 */
class EmptySupportAndroidView : AndroidView<EmptySupportPresenter>() {

    private lateinit var supportButton: View

    override fun getLayoutId(): Int = R.layout.screen_empty_support

    override fun bindView(root: View) {
        supportButton = root.findViewById(R.id.support_button)
        supportButton.setOnClickListener { presenter.onSupportClick() }
    }

    fun showSupportButton() {
        supportButton.visibility = View.VISIBLE
    }

    fun hideSupportButtons() {
        supportButton.visibility = View.GONE
    }
}
