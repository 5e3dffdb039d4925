/*
 * Shows the password-restore form: a title, a subtitle, one input for a phone number or email, and
 * a send button. bindView fills in the texts and forwards back, typing and send events to the
 * presenter. The send button starts disabled, and the presenter switches it through
 * enableSendButton and disableSendButton after it receives onInputCheckEmpty reports. A keyboard
 * visibility listener is registered on the activity so the send button and version label can hide
 * while the keyboard is open. That registration is removed in destroy.
 */
package com.elberex.authorization.screens.restore.restore_password

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.elberex.authorization.R
import com.elberex.core.clearable
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButtonView
import com.elberex.core.view.ElberexEditText
import com.elberex.screens.android.screen.base.AndroidView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class RestorePasswordView : AndroidView<RestorePasswordPresenter>(),
    KeyboardVisibilityEventListener {

    private val title: TextView by lazy { root.findViewById(R.id.title) }
    private val subtitle: TextView by lazy { root.findViewById(R.id.subtitle) }
    private val commonInput: ElberexEditText by lazy { root.findViewById(R.id.restore_input) }
    private val backBtn: Toolbar by lazy { root.findViewById(R.id.toolbar) }
    private val version: View by lazy { root.findViewById(R.id.version) }
    private val sendButton: ElberexButtonView by lazy { root.findViewById(R.id.send_button) }

    /**
     * Keeps the handle from the keyboard listener registration so it can be unregistered on a
     * later bind and in destroy.
     */
    private var keyboardVisibilityEventListener: Unregistrar? = null

    override fun getLayoutId(): Int = R.layout.screen_restore_password

    override fun bindView(view: View) {
        setRecoveryPasswordFields()

        backBtn.setNavigationOnClickListener {
            presenter.onBackClick()
        }

        commonInput.addTextChangedListener(inputEmptyTextWatcher)
        commonInput.clearable()

        sendButton.setOnClickListener {
            // The text is trimmed before it is sent, while getInputText returns the raw text.
            presenter.onSendClick(commonInput.text.toString().trim())
        }
        // The button stays off until enableSendButton is called.
        disableSendButton()

        // Drops any earlier registration first, so binding the view again does not leave two
        // listeners on the activity.
        keyboardVisibilityEventListener?.unregister()
        keyboardVisibilityEventListener =
            KeyboardVisibilityEvent.registerEventListener(activity, this)
    }

    override fun destroy() {
        super.destroy()
        keyboardVisibilityEventListener?.unregister()
    }

    override fun showed() {
        super.showed()
        root.requestFocus()
    }

    private val inputEmptyTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
        // Reports every change untrimmed, including changes made by setInputText, because setText
        // fires TextWatcher callbacks. The presenter decides whether the input counts as empty.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onInputCheckEmpty(s.toString())
        }
    }

    fun showToast(text: String) {
        Notifier.notify(root, text, Notifier.Length.LONG)
    }

    fun showCodeAlreadySentToast() {
        Notifier.notify(root, R.string.auth_recover_get_new_code_error_text, Notifier.Length.LONG)
    }

    fun enableSendButton() {
        sendButton.isEnabled = true
    }

    fun disableSendButton() {
        sendButton.isEnabled = false
    }

    fun getInputText(): String {
        return commonInput.text.toString()
    }

    fun setInputText(inputText: String) {
        commonInput.setText(inputText)
    }

    fun setRecoveryPasswordFields() {
        title.setText(R.string.auth_recovery_pass_screen_title_text)
        subtitle.setText(R.string.auth_recover_enter_phone_hint_text)
        commonInput.hint = context.getString(R.string.auth_enter_phone_or_email_title_text)
        sendButton.visibility = View.VISIBLE

    }

    /**
     * INVISIBLE keeps the button's space in the layout, while GONE frees the space taken by the
     * version view.
     */
    override fun onVisibilityChanged(isOpen: Boolean) {
        if (isOpen) {
            sendButton.visibility = View.INVISIBLE
            version.visibility = View.GONE
        } else {
            sendButton.visibility = View.VISIBLE
            version.visibility = View.VISIBLE
        }
    }

}
