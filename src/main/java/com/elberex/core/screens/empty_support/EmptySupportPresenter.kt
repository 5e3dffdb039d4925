/*
 * Decides whether the support entry point is shown: once the view is created it reads the support
 * contacts from configuration, shows the button when any channel is set and hides it otherwise; a
 * click then asks the router for the support contacts screen.
 */
package com.elberex.core.screens.empty_support

import com.elberex.core.app.BaseApp
import com.elberex.core.screens.BaseRouter
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

class EmptySupportPresenter : Presenter<BaseRouter, EmptySupportAndroidView, Interactor, ScreenArguments>() {

    private val configurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)

    override fun viewCreated() {
        super.viewCreated()

        val mail: String? = configurationManager.getSupport().mail
        val intercomAppId: String? = configurationManager.getSupport().intercomAppId
        val intercomKey: String? = configurationManager.getSupport().intercomKey
        val phone: String? = configurationManager.getSupport().phone
        val faq: String? = configurationManager.getSupport().faq

        val mailExists = !mail.isNullOrEmpty()
        // Intercom counts only when both the app id and the key are non-empty; an id with an empty
        // key leaves it out.
        val intercomExists = !intercomAppId.isNullOrEmpty() && !intercomKey.isNullOrEmpty()
        val phoneExists = !phone.isNullOrEmpty()
        val faqExists = !faq.isNullOrEmpty()
        if (mailExists || phoneExists || faqExists || intercomExists) {
            view.showSupportButton()
        } else {
            view.hideSupportButtons()
        }
    }

    fun onSupportClick() {
        router.startSupportContactsScreen()
    }
}
