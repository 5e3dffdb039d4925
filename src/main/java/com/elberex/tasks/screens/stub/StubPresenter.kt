/*
 * Picks which stub the view shows when the screen appears, using the interactor's personal-data
 * availability and status. It forwards the view's button clicks to the router and tells the view
 * whether support contacts are configured.
 */
package com.elberex.tasks.screens.stub

import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.utils.StringUtils
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.providers.TasksStringProvider

class StubPresenter : Presenter<TasksRouter, StubView, StubInteractor, ScreenArguments>() {

    private val stringProvider = BaseApp.getApplication().assembly.getInstance(TasksStringProvider::class.java)
    private val configuratorManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)

    override fun showed() {
        super.showed()
        // Unavailable personal data takes priority: the no-access stub shows without the status
        // being read.
        if(interactor.isAvailablePersonalData()){
            // Only these four statuses change the layout. Any other value, including the empty
            // string returned when personalData is missing, leaves it untouched.
            when(interactor.getPersonalDataStatus()) {
                "reject" -> {
                    view.showPersonalDataRejectStub()
                }
                "filling" -> {
                    view.showPersonalDataFillingStub()
                }
                "blocked" -> {
                    // The comment comes from a further profile lookup and passes through
                    // getDescription before display.
                    view.showPersonalDataBlockedStub(stringProvider.getDescription(getPersonalDataComment()))
                }
                "check" -> {
                    view.showPersonalDataCheckStub()
                }
            }
        } else {
            view.showNoAccessStub()
        }
    }

    private fun getPersonalDataComment() =
        interactor.getPersonalDataComment()

    fun openProfile(){
        router.startProfileScreen()
    }

    fun openSupport(){
        router.startSupportScreen()
    }

    /**
     * True only when support settings exist and at least one channel is set. Intercom counts only
     * with both app id and key, so an app id alone gives false.
     */
    fun isAvailableSupport() = configuratorManager.support != null &&
            (!StringUtils.isEmpty(configuratorManager.support.mail) ||
                    !StringUtils.isEmpty(configuratorManager.support.phone)  ||
                    !StringUtils.isEmpty(configuratorManager.support.faq)  ||
                    (!configuratorManager.support.intercomAppId.isNullOrEmpty() &&
                            !configuratorManager.support.intercomKey.isNullOrEmpty()))
}
