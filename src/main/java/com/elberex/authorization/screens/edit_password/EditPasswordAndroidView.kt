/*
 * Shows the new-password step of password recovery on the shared restore-password layout: it
 * retitles the screen, hides the subtitle and wires the single input, the save button, back
 * navigation and a list of password rules. Each text change sends the current input to the
 * presenter twice, for immediate and for delayed validation. The public methods switch the save
 * button, fill the rule list, show a toast or the success dialog, and nothing in this class calls
 * them.
 */
package com.elberex.authorization.screens.edit_password

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.authorization.R
import com.elberex.core.passwordToggle
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexEditText
import com.elberex.core.view.HidePasswordOnEmptyListener
import com.elberex.core.view.password_rules.PasswordRuleItem
import com.elberex.core.view.password_rules.PasswordRulesAdapter
import com.elberex.screens.android.screen.base.AndroidView

class EditPasswordAndroidView : AndroidView<EditPasswordPresenter>() {
    override fun getTitle(): String = ""

    /**
     * Views are lazy, so each lookup on root happens on first use, after the layout exists, and
     * bindView is where they are first touched.
     */
    private val titleView by lazy { root.findViewById<TextView>(R.id.title) }
    private val subtitleView by lazy { root.findViewById<TextView>(R.id.subtitle) }
    private val inputView by lazy { root.findViewById<ElberexEditText>(R.id.restore_input) }
    private val saveButton by lazy { root.findViewById<TextView>(R.id.send_button) }
    private val backBtn by lazy { root.findViewById<Toolbar>(R.id.toolbar) }
    private val passwordRules by lazy { root.findViewById<RecyclerView>(R.id.password_rules_list) }

    /**
     * Lazy so the input is resolved only when needed; the same instance is added as a text watcher
     * and asked to hide the password in hided().
     */
    private val hidePasswordOnEmptyListener by lazy {
        HidePasswordOnEmptyListener(getInput())
    }

    override fun getLayoutId(): Int = R.layout.screen_restore_password

    override fun bindView(view: View) {
        titleView.setText(R.string.auth_recover_new_pass_screen_title_text)
        subtitleView.visibility = View.GONE

        getInput().hint = context.getString(R.string.auth_recover_new_pass_title_text)

        getInput().addTextChangedListener(inputTextWatcher)
        getInput().addTextChangedListener(hidePasswordOnEmptyListener)
        getInput().passwordToggle()

        saveButton.setText(R.string.common_save_button)
        // The raw text is sent untrimmed, after the keyboard is dismissed.
        saveButton.setOnClickListener {
            hideKeyboard()
            presenter.onSaveClick(getInput().text.toString())
        }

        // Back does not simply pop this screen; it returns and opens login, the same exit as the
        // success dialog.
        backBtn.setNavigationOnClickListener {
            hideKeyboard()
            presenter.router.goBackAndStartLogin()
        }

        // Saving starts disabled, so an empty field cannot be submitted until enableSaveButton is
        // called.
        disableSaveButton()
        // setPasswordRules casts this adapter back to PasswordRulesAdapter, so replacing it with
        // another type would throw ClassCastException there.
        passwordRules.adapter = PasswordRulesAdapter(presenter)
        passwordRules.setHasFixedSize(true)
        passwordRules.layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
    }

    /**
     * Masks the password again whenever the screen is hidden.
     */
    override fun hided() {
        super.hided()
        hidePasswordOnEmptyListener.hidePassword()
    }

    private fun getInput(): ElberexEditText {
        return inputView
    }

    fun disableSaveButton() {
        saveButton.isEnabled = false
    }

    fun enableSaveButton() {
        saveButton.isEnabled = true
    }

    fun showAlertSuccess() {
        // Not cancelable, so the positive button, which goes to login, is the only way to close
        // it.
        AlertDialog.Builder(context)
            .setTitle(R.string.auth_recover_success_recovery_popup_title_text)
            .setMessage(R.string.auth_recover_success_recovery_popup_hint_text)
            .setPositiveButton(R.string.auth_recover_goto_auth_hint_text) { _, _ ->
                presenter.router.goBackAndStartLogin()
            }
            .setCancelable(false)
            .show()
    }

    fun showToast(message: String?) {
        Notifier.notify(root, message, Notifier.Length.LONG)
    }

    fun setPasswordRules(rules: List<PasswordRuleItem>) {
        (passwordRules.adapter as PasswordRulesAdapter<*>).setItems(rules)
    }

    private val inputTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Reads the field itself rather than s; both carry the same text here.
            presenter.onInputValidatePassword(getInput().text.toString())

            presenter.validatePasswordWithDelay(getInput().text.toString())
        }
    }
}
