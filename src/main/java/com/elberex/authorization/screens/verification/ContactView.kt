package com.elberex.authorization.screens.verification

/**
 * The phone or e-mail verification step: its heading, the number or address, skip (e-mail) and
 * the send button.
 */
class ContactView : VerificationListView<ContactPresenter>() {

    override fun onSendClick() {
        presenter.onSendClick()
    }
}
