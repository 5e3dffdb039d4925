/*
 * Form step view: the send button hands over to the presenter's onSendBtnClick, and showInputError
 * shows a long notice about an invalid field.
 */
package com.elberex.authorization.screens.verification.form

import com.elberex.authorization.R
import com.elberex.authorization.screens.verification.VerificationListView
import com.elberex.core.services.Notifier
import javax.inject.Inject

/**
 * The form step: the company's questions to answer.
 */
class FormView @Inject constructor() : VerificationListView<FormPresenter>() {

    override fun onSendClick() {
        presenter.onSendBtnClick()
    }

    fun showInputError() {
        Notifier.notify(root, R.string.auth_info_invalid_field_error_text, Notifier.Length.LONG)
    }
}
