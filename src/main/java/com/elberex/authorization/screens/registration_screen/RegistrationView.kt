/*
 * Registration screen view: it wires the login and password fields and the register button to the
 * presenter and shows what the presenter sends back. Every text change in either field makes the
 * presenter check the button state and schedule password validation. The presenter answers through
 * setButtonEnabled, setButtonDisabled and setPasswordRules. Widgets are looked up lazily on root,
 * so they can only be touched once root exists, and bindView relies on that.
 */
package com.elberex.authorization.screens.registration_screen

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elberex.authorization.R
import com.elberex.core.clearable
import com.elberex.core.passwordToggle
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButtonView
import com.elberex.core.view.ElberexEditText
import com.elberex.core.view.password_rules.PasswordRuleItem
import com.elberex.core.view.password_rules.PasswordRulesAdapter
import com.elberex.screens.android.screen.base.AndroidView

class RegistrationView : AndroidView<RegistrationPresenter>() {

    /**
     * Each lookup runs on first access and is then cached for this view instance.
     */
    private val login by lazy { root.findViewById<ElberexEditText>(R.id.login) }
    private val password by lazy { root.findViewById<ElberexEditText>(R.id.password) }
    private val register by lazy { root.findViewById<ElberexButtonView>(R.id.register) }
    private val passwordRules by lazy {
        root.findViewById<RecyclerView>(R.id.password_rules_list)
    }

    override fun getLayoutId(): Int = R.layout.screen_frame_registration

    override fun bindView(view: View) {
        register.setOnClickListener {
            hideKeyboard()
            presenter.onButtonClick(login.text.toString(), password.text.toString())
        }
        // setPasswordRules casts the list's adapter back to PasswordRulesAdapter, so this adapter
        // must stay attached.
        val adapter = PasswordRulesAdapter(presenter)
        passwordRules.adapter = adapter
        passwordRules.setHasFixedSize(true)
        passwordRules.layoutManager =
            LinearLayoutManager(context).also { it.orientation = RecyclerView.VERTICAL }




        view.findViewById<Toolbar>(com.elberex.core.R.id.toolbar)
            .setNavigationOnClickListener { presenter.back() }
        login.addTextChangedListener(registerButtonTextWatcher)
        login.clearable()
        password.addTextChangedListener(registerButtonTextWatcher)
        password.setOnEditorActionListener(doneActionListener)
        password.passwordToggle()

    }

    /**
     * The Done key on the password keyboard behaves like tapping register. Returning true consumes
     * the action, while any other action returns false and keeps default handling.
     */
    private val doneActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            return if (actionId == EditorInfo.IME_ACTION_DONE) {
                register.performClick()
                true
            } else {
                false
            }
        }

    }

    /**
     * Attached to both fields, so editing either one re-runs both checks with the current text of
     * both.
     */
    private val registerButtonTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.checkLoginButton(login.text.toString(), password.text.toString())
            // The argument order here is password first, then login, unlike checkLoginButton.
            presenter.validatePasswordWithDelay(password.text.toString(), login.text.toString())
        }

    }

    fun setButtonDisabled() {
        register.isEnabled = false
    }

    fun setButtonEnabled() {
        register.isEnabled = true
    }

    fun showToast(text: String) {
        Notifier.notify(root, text, Notifier.Length.LONG)
    }

    /**
     * Shows the old-backend message with a single OK button whose listener does nothing beyond the
     * dialog's default dismissal.
     */
    fun showSettingsError() {
        val builder = AlertDialog.Builder(context)

        builder.setMessage(R.string.auth_alert_msg_if_old_backend)

        builder.setPositiveButton(android.R.string.ok) { _, _ -> }
        builder.show()
    }

    override fun hided() {
        hideKeyboard()
        super.hided()
        // When the screen is hidden, this ORs the password variation bit into the existing input
        // type instead of replacing it, and clears the selected state.
        password.inputType = password.inputType or InputType.TYPE_TEXT_VARIATION_PASSWORD
        password.isSelected = false
    }

    fun setPasswordRules(result: List<PasswordRuleItem>) {
        (passwordRules.adapter as PasswordRulesAdapter<*>).setItems(result)
    }

}
