package com.elberex.authorization.screens.verification.info

import com.elberex.authorization.R
import com.elberex.authorization.screens.verification.VerificationListView
import com.elberex.core.services.Notifier
import javax.inject.Inject

/**
 * The info step: the user's name and groups to confirm or fill in.
 */
class InfoView @Inject constructor() : VerificationListView<InfoPresenter>() {

    override fun onSendClick() {
        presenter.onSendBtnClick()
    }

    fun showInvalidFieldError() {
        Notifier.notify(root, R.string.auth_info_invalid_field_error_text, Notifier.Length.LONG)
    }
}
