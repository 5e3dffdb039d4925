/*
 * Base view for the info and form steps. It binds the shared verification layout, wires the
 * toolbar's back arrow to the presenter and the send button to the subclass's onSendClick. The
 * presenter can then push rows, progress, toasts and the send button's enabled state. Rows go
 * through a VerificationAdapter that reports clicks straight to the presenter.
 */
package com.elberex.authorization.screens.verification

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButtonView
import com.elberex.screens.android.screen.list.AndroidListView
import com.elberex.screens.android.screen.list.ListPresenter

/**
 * The list of a verification step that the user fills in and sends (info, form): the step's
 * progress, its rows, and the send button.
 */
abstract class VerificationListView<P : ListPresenter<*, *, *, *>> : AndroidListView<P, VerificationAdapter>() {

    abstract fun onSendClick()

    override fun getLayoutId(): Int = R.layout.screen_verification

    /**
     * The presenter must implement OnComponentClickListener; otherwise this cast throws when the
     * adapter is created.
     */
    override fun createAdapter(): VerificationAdapter = VerificationAdapter(presenter as OnComponentClickListener)

    override fun bindView(view: View) {
        super.bindView(view)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_back)
            setNavigationOnClickListener { presenter.back() }
        }
        // The layout's resend button is hidden for every step built on this view.
        view.findViewById<TextView>(R.id.resend_button).visibility = View.GONE
        sendButton.setText(R.string.auth_info_continue_button)
        sendButton.setOnClickListener { onSendClick() }
    }

    /**
     * Looked up from root on each access, so it works only after the view is bound.
     */
    private val sendButton: ElberexButtonView get() = root.findViewById(R.id.send_btn)

    fun setData(data: List<ComponentData>) {
        adapter.setItems(data)
    }

    fun setProgress(progress: Int, maxProgress: Int) {
        root.findViewById<ProgressBar>(R.id.progress_bar).apply {
            // Max is set first so that the new progress is not clamped to an older, smaller max.
            max = maxProgress
            this.progress = progress
        }
    }

    fun refreshItem(position: Int) {
        adapter.notifyItemChanged(position)
    }

    fun scrollToPosition(position: Int) {
        list.scrollToPosition(position)
    }

    fun showToast(text: String) {
        Notifier.notify(root, text, Notifier.Length.LONG)
    }

    fun showNetworkError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun enableSendBtn() {
        sendButton.isEnabled = true
    }

    fun disableSendBtn() {
        sendButton.isEnabled = false
    }
}
