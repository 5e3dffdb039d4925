package com.elberex.core.screens.support_contacts

import com.elberex.core.app.BaseApp
import com.elberex.core.R
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.links.UrlHandler
import javax.inject.Inject

/**
 * The support contacts (mail, phone, FAQ) from the configuration, each that is set, opened through
 * the URL handler: a mail app to the address, the dialer with the number, the FAQ's page.
 */
class SupportContactsScreen @Inject constructor(
    private val configurationManager: ConfigurationManager,
    private val urlHandler: UrlHandler
) : PlainScreen<BaseRouter>() {

    override fun actions(router: BaseRouter): List<Pair<String, () -> Unit>> {
        val support = configurationManager.support
        val app = BaseApp.getApplication()
        return listOfNotNull(
            support.mail?.takeIf { it.isNotEmpty() }?.let { mail -> mail to { urlHandler.openUrl(app, "mailto:$mail") } },
            support.phone?.takeIf { it.isNotEmpty() }?.let { phone -> phone to { urlHandler.openUrl(app, "tel:$phone") } },
            support.faq?.takeIf { it.isNotEmpty() }?.let { faq -> app.getString(R.string.common_support_faq_button) to { urlHandler.openUrl(app, faq) } }
        )
    }
}
