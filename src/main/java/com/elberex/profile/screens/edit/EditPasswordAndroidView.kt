/*
 * Shows the password-editing bottom sheet, with a text field, a list of password rules and a save
 * button, and passes user actions to EditPasswordPresenter, which calls the public setters back.
 * bindView must run first, because it finds the widgets and installs the rules adapter and the
 * text watcher. Each text change reaches the presenter twice: once to toggle the save button and
 * once to revalidate.
 */
package com.elberex.profile.screens.edit

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elberex.core.passwordToggle
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.bottom_sheet.BottomSheetView
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.ElberexEditText
import com.elberex.core.view.password_rules.PasswordRuleItem
import com.elberex.core.view.password_rules.PasswordRulesAdapter
import com.elberex.profile.R
import com.elberex.screens.android.view.ToolbarController

import javax.inject.Inject

class EditPasswordAndroidView @Inject constructor(
    @IsTablet private val isTablet: Boolean,
    private val toolbarController: ToolbarController
) : BottomSheetView<EditPasswordPresenter>() {

    /**
     * These fields are assigned in bindView and are null before that, so the ?. calls below do
     * nothing until the view is bound.
     */
    private var input: ElberexEditText? = null
    private var passwordRules: RecyclerView? = null
    private var saveButton: ElberexButton? = null

    /**
     * One watcher is created per view and attached to the input in bindView.
     */
    private val passwordChangeListener = PasswordChangeListener()

    override fun getLayoutId(): Int
        = R.layout.screen_edit

    override fun isTransparent(): Boolean
        = true

    override fun showed() {
        super.showed()
        // On phones the toolbar's back icon becomes a close icon, and tablets keep the default
        // icon.
        if (!isTablet) {
            toolbarController.setBackIconToClose()
        }
        input?.passwordToggle()
    }

    override fun bindView(view: View) {
        saveButton = view.findViewById(R.id.save_button)
        saveButton?.setOnClickListener {
            // The click handler looks up the field by id each time instead of using input, and
            // passes the field's current text to the presenter.
            presenter.onDoneClick(view.findViewById<ElberexEditText>(R.id.edit_password_text).text!!)
        }
        input = view.findViewById(R.id.edit_password_text)
        passwordRules = view.findViewById(R.id.password_rules_list)
        // The adapter takes the presenter itself, and rules pushed later through setPasswordRules
        // replace its items.
        val adapter = PasswordRulesAdapter(presenter)
        passwordRules?.adapter = adapter
        passwordRules?.setHasFixedSize(true)
        passwordRules?.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        input?.addTextChangedListener(passwordChangeListener)
    }

    override fun getTitleBottomSheet(): String {
        return context.resources.getString(R.string.profile_change_password_title)
    }

    fun showToast(text: String) {
        Notifier.notify(root, text, Notifier.Length.LONG)
    }

    fun disableSaveButton() {
        saveButton?.isEnabled = false
    }

    fun enableSaveButton() {
        saveButton?.isEnabled = true
    }

    fun showNetworkError() = showToast(context.getString(R.string.common_internet_connect_error_alert_text))

    fun showProfileChangedToast() = showToast(context.getString(R.string.common_pass_change_hint_text))

    /**
     * If no PasswordRulesAdapter is attached yet, the safe cast fails and the displayed rules stay
     * unchanged.
     */
    fun setPasswordRules(result: List<PasswordRuleItem>) {
        (passwordRules?.adapter as? PasswordRulesAdapter<*>)?.setItems(result)
    }

    private inner class PasswordChangeListener : TextWatcher {

        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * The button state is updated before revalidation is requested, on every edit, including
         * deletions.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onPasswordChanged(s)
            presenter.validatePasswordWithDelay(s.toString())
        }
    }
}
