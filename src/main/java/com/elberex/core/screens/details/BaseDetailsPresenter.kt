package com.elberex.core.screens.details

import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The presenter of a details screen: when shown without its data (or after [needReload]) it
 * receives them ([receiveData]); once [loadData] says they are at hand, [reloadData] hands them
 * to [onDataLoaded].
 */
abstract class BaseDetailsPresenter<ROUTER : RouterWrapper, VIEW : AndroidView<*>, INTERACTOR : Interactor, ARGS : ScreenArguments> :
    Presenter<ROUTER, VIEW, INTERACTOR, ARGS>() {

    private var reloadNeeded = true

    /** Whether the data are at hand. */
    abstract fun loadData(): Boolean

    /** Fetches the data; ends in [reloadData]. */
    abstract fun receiveData()

    open fun reloadData() {
        if (loadData()) {
            reloadNeeded = false
            onDataLoaded()
        }
    }

    open fun needReload() {
        reloadNeeded = true
    }

    open fun onDataLoaded() {
    }

    /** Called once the data have been asked for. */
    open fun onReceiveSuccess() {
    }

    override fun showed() {
        super.showed()
        if (reloadNeeded || !loadData()) {
            receiveData()
        }
    }
}
