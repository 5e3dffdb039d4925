/*
 * Drives the restore-password code entry screen by binding the layout's views to presenter
 * callbacks and exposing methods the presenter calls to reconfigure them. A text watcher on the
 * input submits the code to the presenter as soon as it reaches four characters, and a flag stops
 * the same entry from being sent twice. The presenter fills the title and subtitle for an email or
 * a phone target, feeds the resend countdown, and enables or disables the resend button. Keyboard
 * visibility is tracked from bindView until destroy, and the resend button and version label are
 * hidden while the keyboard is open.
 */
package com.elberex.authorization.screens.restore.input_code

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat
import com.elberex.authorization.R
import com.elberex.core.clearable
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButtonView
import com.elberex.core.view.ElberexEditText
import com.elberex.screens.android.screen.base.AndroidView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class InputCodeView : AndroidView<InputCodePresenter>(), KeyboardVisibilityEventListener {
    private val backBtn by lazy { root.findViewById<Toolbar>(R.id.toolbar) }

    private val title by lazy { root.findViewById<TextView>(R.id.title) }
    private val subtitle by lazy { root.findViewById<TextView>(R.id.subtitle) }
    private val commonInput by lazy { root.findViewById<ElberexEditText>(R.id.restore_input) }
    private val sendButton by lazy { root.findViewById<ElberexButtonView>(R.id.send_button) }
    private val resendButton by lazy { root.findViewById<TextView>(R.id.resend_button) }


    private val version by lazy { root.findViewById<View>(R.id.version) }

    /**
     * Set after an automatic send. Any text change that does not trigger a send clears it. For
     * example, typing "1234" sends once and sets it, and deleting a character clears it so the
     * next 4-character entry is sent again.
     */
    private var isCodeSend: Boolean = false

    /**
     * Registration handle from the keyboard library. It is kept so bindView can drop an earlier
     * registration and destroy can release it.
     */
    private var keyboardVisibilityEventListener: Unregistrar? = null

    // Sends the code automatically once the input reaches the expected length
    private val inputEqualsTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) = Unit

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        // Runs on every change, including programmatic setText calls. It sends only when the
        // length is exactly codeLength and the flag is clear. A change that stays at 4 characters
        // while the flag is set clears the flag instead.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.length == codeLength && !isCodeSend) {
                hideKeyboard()
                presenter.sendCode(code = s.toString())
                isCodeSend = true
            } else {
                isCodeSend = false
            }
        }
    }

    companion object {
        /**
         * Input length that triggers the automatic send in the watcher.
         */
        val codeLength: Int = 4
    }
    override fun bindView(view: View) {
        backBtn.setNavigationOnClickListener {
            presenter.onBackClick()
        }
        commonInput.addTextChangedListener(inputEqualsTextWatcher)
        commonInput.clearable()
        resendButton.setOnClickListener {
            presenter.onResendCodeClick()
        }
        resendButton.visibility = View.VISIBLE

        sendButton.setOnClickListener {
            presenter.onSendClick(commonInput.text.toString())
        }
        // Dropping any earlier registration first keeps repeated binds from leaving several
        // listeners calling onVisibilityChanged.
        keyboardVisibilityEventListener?.unregister()
        keyboardVisibilityEventListener =
            KeyboardVisibilityEvent.registerEventListener(activity, this)
    }

    override fun showed() {
        super.showed()
        root.requestFocus()
    }

    override fun destroy() {
        super.destroy()
        keyboardVisibilityEventListener?.unregister()
    }

    fun showCodeInput(withAnimation: Boolean) {
        if (withAnimation) {
            fadeIn(resendButton)
        } else {
            resendButton.visibility = View.VISIBLE
        }
        // Re-setting the current text runs the watcher again. A 4-character entry is then sent if
        // the flag is clear; otherwise only the flag is cleared.
        commonInput.setText(commonInput.text.toString())
        sendButton.setOnClickListener {
            presenter.onSendClick(commonInput.text.toString())
        }
    }

    /**
     * The seconds value is formatted into the countdown hint shown on the resend button.
     */
    fun updateResendTime(seconds: Long) {
        (context.getString(R.string.auth_info_phone_newcode_after_time_hint_text, seconds))
            .let { resendButton.text = it }
    }

    fun enableResendButton() {
        resendButton.isEnabled = true
        resendButton.setText(R.string.auth_recover_get_new_code_button)
        resendButton.isClickable = true
        TextViewCompat.setTextAppearance(resendButton, R.style.TextSecondary)
    }

    /**
     * The text is left unchanged, so the countdown set by updateResendTime stays visible while the
     * button is disabled.
     */
    fun disableResendButton() {
        resendButton.isEnabled = false
        resendButton.isClickable = false
        TextViewCompat.setTextAppearance(resendButton, R.style.Caption)
    }

    fun showToast(text: String) {
        Notifier.notify(root, text, Notifier.Length.LONG)
    }

    fun showToastMaxInvalidCode() {
        Notifier.notify(root, R.string.auth_recover_code_limit_5008_error, Notifier.Length.LONG)
    }

    fun showCodeAlreadySentToast() {
        Notifier.notify(root, R.string.auth_recover_get_new_code_error_text, Notifier.Length.LONG)
    }

    fun setCodeFromEmailFields(email: String) {
        title.setText(R.string.auth_info_email_message_code_screen_title_text)
        subtitle.text =  context.getString(R.string.auth_code_send_to_hint_text, email)
        // Setting an empty text fires the watcher at length 0, which resets isCodeSend. Because
        // the send button is then made invisible, the code is submitted only by the automatic
        // send.
        commonInput.setText("")
        commonInput.setHint(context.getString(R.string.auth_info_email_code_placeholder_text))
        sendButton.visibility = View.INVISIBLE
    }

    fun setCodeFromPhoneFields(phone: String) {
        title.setText(R.string.auth_info_phone_message_code_screen_title_text)
        subtitle.text = context.getString(R.string.auth_code_send_to_hint_text, phone)
        commonInput.setText("")
        commonInput.setHint(context.getString(R.string.auth_info_email_code_placeholder_text))
        sendButton.visibility = View.INVISIBLE
    }

    override fun getLayoutId(): Int = R.layout.screen_restore_password

    /**
     * Hides the resend button and version label while the keyboard is open and shows them again
     * when it closes. This can override the visibility set by showCodeInput or bindView.
     */
    override fun onVisibilityChanged(isOpen: Boolean) {
        if (isOpen) {
            resendButton.visibility = View.INVISIBLE
            version.visibility = View.GONE
        } else {
            resendButton.visibility = View.VISIBLE
            version.visibility = View.VISIBLE
        }
    }


}
