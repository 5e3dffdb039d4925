package com.elberex.events.screens.home

import com.elberex.events.EventsRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The events home pager: it has a plans page when the cached events hold plans. Once created it
 * fetches all events; when that changes whether there are plans, the home is built again and
 * given the arguments (a link's tab or event) of the one it replaces.
 */
class EventsHomePresenter @Inject constructor() :
    Presenter<EventsRouter, EventsHomeView, EventsHomeInteractor, ScreenArguments>() {

    val hasPlans: Boolean
        get() = interactor.hasPlans()

    override fun viewCreated() {
        addDisposable(interactor.fetchAll()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val home = screen as EventsHomeScreen
                if (router.currentScreen === home && hasPlans != (home.screens.size > 1)) {
                    router.startMainScreen()
                    home.arguments?.let { router.currentScreen?.setArguments(it) }
                } else {
                    showed()
                }
            }, { it.printStackTrace() }))
    }

    /**
     * Each page's tab shows how many of its events are new.
     */
    override fun showed() {
        view.changeIsNew(EventsHomeScreen.eventsScreen, interactor.countNewEvents())
        view.changeIsNew(EventsHomeScreen.plansScreen, interactor.countNewPlans())
    }
}
