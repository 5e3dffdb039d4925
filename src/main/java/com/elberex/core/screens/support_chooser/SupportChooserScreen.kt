/*
 * Builds the support screen's buttons from the configuration. Writing to support always appears.
 * Chat appears only when both the Intercom app id and key are set. Contacts appear only when at
 * least one of mail, phone or FAQ is set. A hidden option becomes null through takeIf, and
 * listOfNotNull drops it, so the order stays write, chat, contacts.
 */
package com.elberex.core.screens.support_chooser

import com.elberex.core.app.BaseApp
import com.elberex.core.R
import com.elberex.core.providers.IntercomActionsProvider
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

/** The choice of ways to reach support: the messages, the chat and the contacts that are configured. */
class SupportChooserScreen @Inject constructor(
    private val messagesModuleLauncher: MessagesModuleLauncher,
    private val intercomActionsProvider: IntercomActionsProvider,
    private val configurationManager: ConfigurationManager
) : PlainScreen<BaseRouter>() {

    override fun actions(router: BaseRouter): List<Pair<String, () -> Unit>> {
        val support = configurationManager.support
        val app = BaseApp.getApplication()
        // For example, with only a phone configured and no Intercom keys, the list is write and
        // contacts.
        return listOfNotNull(
            app.getString(R.string.common_support_write_button) to { messagesModuleLauncher.startMessages() },
            (app.getString(R.string.common_support_chat_button) to { intercomActionsProvider.startIntercomChat() })
                .takeIf { !support.intercomAppId.isNullOrEmpty() && !support.intercomKey.isNullOrEmpty() },
            (app.getString(R.string.common_support_contacts_button) to { router.startSupportContactsScreen() })
                .takeIf { listOf(support.mail, support.phone, support.faq).any { !it.isNullOrEmpty() } }
        )
    }
}
