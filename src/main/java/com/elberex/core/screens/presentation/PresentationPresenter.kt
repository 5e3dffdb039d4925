package com.elberex.core.screens.presentation

import com.elberex.screens.ScreenArguments
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The presenter of a web presentation: once the view exists it opens the address [getUrl] gives.
 */
abstract class PresentationPresenter<
        P : PresentationPresenter<P, V, R, A>,
        V : PresentationAndroidView<V, P>,
        R : RouterWrapper,
        A : ScreenArguments> : Presenter<R, V, Interactor, A>() {

    abstract fun getUrl(): String

    override fun viewCreated() {
        super.viewCreated()
        view.openUrl(getUrl())
    }
}
