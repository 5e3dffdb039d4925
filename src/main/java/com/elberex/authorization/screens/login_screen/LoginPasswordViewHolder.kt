/*
 * A list item view holder for a login form with login and password fields, a save checkbox, an
 * enter button and a restore link. The init block wires the views: clicks on enter, save and
 * restore go to the LoginActionsListener. Both text fields share one TextWatcher, which enables
 * enter only while both fields are non-empty. onChangeCredentionals fills the fields from outside
 * and sets the button state itself, and the HidePasswordOnEmptyListener bound to the password
 * field is driven both as a text watcher and through direct calls.
 */
package com.elberex.authorization.screens.login_screen

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.elberex.authorization.R
import com.elberex.core.clearable
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.makeLink
import com.elberex.core.passwordToggle
import com.elberex.core.string
import com.elberex.core.utils.StringUtils
import com.elberex.core.view.ElberexButtonView
import com.elberex.core.view.ElberexEditText
import com.elberex.core.view.HidePasswordOnEmptyListener

internal class LoginPasswordViewHolder(itemView: View, loginActionsListener: LoginActionsListener) :
    ComponentHolder(itemView), CredentionalsLoginPassword {
    /**
     * Kotlin runs property initializers and the init block in declaration order, so this listener
     * already exists when init registers it on the password field.
     */
    private val hidePasswordOnEmptyListener: HidePasswordOnEmptyListener = HidePasswordOnEmptyListener(itemView.findViewById(R.id.password))

    // Submits the form when the keyboard's "done" action is pressed on the password field
    private val doneActionListener: TextView.OnEditorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Reusing performClick runs the click listener set in init, so the keyboard path sends
            // the same login, password and save values as a tap.
            itemView.findViewById<ElberexButtonView>(R.id.enter).performClick()
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the click.
        false
    }
    private val enterButtonTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Reads both fields from the view rather than the changed sequence, so typing in either
        // field re-checks both; e.g. login "a" with an empty password keeps enter disabled.
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            val enterButton: ElberexButtonView = itemView.findViewById(R.id.enter)
            enterButton.isEnabled = !StringUtils.isEmpty(itemView.findViewById<ElberexEditText>(R.id.login).text.toString())
                    && !StringUtils.isEmpty(itemView.findViewById<ElberexEditText>(R.id.password).text.toString())
        }

        override fun afterTextChanged(editable: Editable) {

        }
    }

    override fun refreshState(actualData: ComponentData) {

    }

    override fun onChangeCredentionals(login: String, password: String, checked: Boolean) {
        // Called before setText, so the listener gets the empty-password flag before the watchers
        // registered in init react to the new text.
        hidePasswordOnEmptyListener.showActionOnce(password.isEmpty())
        itemView.findViewById<ElberexEditText>(R.id.login).setText(login)
        itemView.findViewById<ElberexEditText>(R.id.password).setText(password)
        itemView.findViewById<AppCompatCheckBox>(R.id.save).isChecked = checked
        val enterButton: ElberexButtonView = itemView.findViewById(R.id.enter)
        // Same rule as the watcher, but applied to the passed strings; e.g. login "user" with
        // password "" leaves enter disabled.
        enterButton.isEnabled = !(login.isEmpty() || password.isEmpty())
    }

    override fun hidePassword() {
        hidePasswordOnEmptyListener.hidePassword()
    }

    init {
        // Values are read at click time, so the listener gets whatever the fields and checkbox
        // hold at that moment.
        itemView.findViewById<ElberexButtonView>(R.id.enter).setOnClickListener {
            val login = itemView.findViewById<ElberexEditText>(R.id.login).text.toString()
            val password = itemView.findViewById<ElberexEditText>(R.id.password).text.toString()
            val isSave = itemView.findViewById<AppCompatCheckBox>(R.id.save).isChecked

            loginActionsListener.onLoginClick(login, password, isSave)
        }

        // The checkbox toggles itself before its click listener runs, so isChecked here is the new
        // state.
        itemView.findViewById<AppCompatCheckBox>(R.id.save).setOnClickListener {
            val isSave = itemView.findViewById<AppCompatCheckBox>(R.id.save).isChecked
            loginActionsListener.onSavePassClick(isSave)
        }

        itemView.findViewById<ElberexEditText>(R.id.login)
            .addTextChangedListener(enterButtonTextWatcher)
        itemView.findViewById<ElberexEditText>(R.id.login).clearable()

        itemView.findViewById<ElberexEditText>(R.id.password)
            .addTextChangedListener(enterButtonTextWatcher)
        itemView.findViewById<ElberexEditText>(R.id.password)
            .addTextChangedListener(hidePasswordOnEmptyListener)
        itemView.findViewById<ElberexEditText>(R.id.password)
            .setOnEditorActionListener(doneActionListener)
        itemView.findViewById<ElberexEditText>(R.id.password).passwordToggle()
        itemView.findViewById<TextView>(R.id.restore).text =
                string(R.string.auth_recover_password_button).makeLink()
        itemView.findViewById<TextView>(R.id.restore).setOnClickListener {
            loginActionsListener.onRestoreClick()
        }
    }

}
