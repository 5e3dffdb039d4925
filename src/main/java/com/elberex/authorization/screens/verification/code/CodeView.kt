/*
 * Shows the verification-code screen as a list whose rows the presenter passes through setData
 * into a VerificationAdapter, with the presenter also acting as that adapter's click listener.
 * bindView wires the toolbar back arrow and the resend control to presenter calls, shows resend,
 * hides the send button and registers a keyboard visibility listener that destroy releases. After
 * binding, the presenter drives the screen: countdown text, enabling or disabling resend,
 * progress, notifications through Notifier and a skip confirmation dialog.
 */
package com.elberex.authorization.screens.verification.code

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.elberex.authorization.R
import com.elberex.authorization.screens.verification.VerificationAdapter
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButtonView
import com.elberex.screens.android.screen.list.AndroidListView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class CodeView : AndroidListView<CodePresenter, VerificationAdapter>(), KeyboardVisibilityEventListener {

    companion object {
        val codeLength: Int = 4
    }

    private val progressBar by lazy {
        root.findViewById<ProgressBar>(R.id.progress_bar)
    }

    private val sendBtn by lazy {
        root.findViewById<ElberexButtonView>(R.id.send_btn)
    }

    private val resendButton by lazy {
        root.findViewById<TextView>(R.id.resend_button)
    }

    private val toolBar by lazy {
        root.findViewById<Toolbar>(R.id.toolbar)
    }

    private val version by lazy {
        root.findViewById<View>(R.id.version)
    }

    /**
     * Holds the handle returned by the keyboard registration; it stays null until the first
     * bindView.
     */
    private var keyboardVisibilityEventListener: Unregistrar? = null

    override fun bindView(view: View) {
        super.bindView(view)
        root.apply {
            isFocusableInTouchMode = true
        }
        // Unregistering first means binding again does not leave an earlier listener active beside
        // the new one.
        keyboardVisibilityEventListener?.unregister()
        keyboardVisibilityEventListener = KeyboardVisibilityEvent.registerEventListener(activity, this)
        toolBar.navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_back)
        toolBar.setNavigationOnClickListener {
            presenter.back()
        }
        resendButton.setOnClickListener { presenter.onReSendBtnClick() }
        resendButton.visibility = View.VISIBLE
        sendBtn.visibility = View.GONE
    }

    override fun destroy() {
        super.destroy()
        // Releases the keyboard listener registered in bindView.
        keyboardVisibilityEventListener?.unregister()
    }

    override fun getLayoutId(): Int = R.layout.screen_verification

    override fun createAdapter(): VerificationAdapter {
        // The cast throws ClassCastException if the presenter does not implement
        // OnComponentClickListener.
        val listener = presenter as OnComponentClickListener
        return VerificationAdapter(listener)
    }

    fun updateResendTime(seconds: Long) {
        // The seconds value is formatted into the hint string, so 30 puts 30 into the countdown
        // text.
        resendButton.text = context.getString(R.string.auth_info_phone_newcode_after_time_hint_text, seconds)
    }

    fun showToastMaxInvalidCode() {
        Notifier.notify(root, R.string.auth_recover_code_limit_5008_error, Notifier.Length.LONG)
    }

    fun enableResendButton() {
        resendButton.isEnabled = true
        // Replaces the countdown text with the get-new-code label.
        resendButton.setText(R.string.auth_recover_get_new_code_button)
        resendButton.isClickable = true
        TextViewCompat.setTextAppearance(resendButton, R.style.TextSecondary)
    }

    fun disableResendButton() {
        resendButton.isEnabled = false
        resendButton.isClickable = false
        // The text is left unchanged, so the countdown shown while disabled comes from
        // updateResendTime.
        TextViewCompat.setTextAppearance(resendButton, R.style.Caption)
    }

    /**
     * Hands the rows to the adapter built in createAdapter.
     */
    fun setData(data: List<ComponentData>) {
        (adapter as VerificationAdapter).setItems(data)
    }

    fun showToast(text: String) {
        Notifier.notify(root, text, Notifier.Length.LONG)
    }

    // Hide the version label while the keyboard is open
    override fun onVisibilityChanged(isOpen: Boolean) {
        // The version label is hidden on open and shown again on close.
        if (isOpen) {
            version.visibility = View.GONE
        } else {
            version.visibility = View.VISIBLE
        }
    }

    fun showNetworkError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun showSkipDialog(onAccept: () -> Unit) {
        val builder = AlertDialog.Builder(context)
        // Accepting hides the keyboard before running the callback, while cancelling only
        // dismisses the dialog.
        builder.setPositiveButton(R.string.auth_info_email_skip_verification_button_text) { _, _ ->
            hideKeyboard()
            onAccept.invoke()
        }
        builder.setNegativeButton(android.R.string.cancel) { _, _ -> }
        builder.setTitle(R.string.auth_info_email_skip_verification_title_text)
        builder.setMessage(R.string.auth_verif_email_ok_btn_hint_text)
        val dialog = builder.show()
        // The width is capped at the screen width, so a 720 px screen with a 900 px dimension
        // gives 720, while the height stays as it is.
        val maxWidth = Math.min(dialog.context.resources.displayMetrics.widthPixels, dialog.context.resources.getDimensionPixelSize(R.dimen.auth_email_dialog_width))
        dialog.window?.setLayout(maxWidth, dialog.window!!.attributes.height)
    }

    fun setProgress(progress: Int, maxProgress: Int) {
        // The max is set first because ProgressBar clamps progress to the current max: with an old
        // max of 100, setting 150 before raising the max to 200 would show 100.
        progressBar.max = maxProgress
        progressBar.progress = progress
        progressBar.animate()
    }
}
