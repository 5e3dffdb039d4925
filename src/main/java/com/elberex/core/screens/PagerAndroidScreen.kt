package com.elberex.core.screens

import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.ScreenModule
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/**
 * A screen of pages under tabs, one screen per page, of the classes [getScreenClasses] gives (in
 * page order). The pages are made when this screen is constructed; the selected one is shown.
 */
abstract class PagerAndroidScreen<ROUTER : RouterWrapper, PRESENTER : Presenter<*, *, *, *>, VIEW : PagerAndroidView<*>, INTERACTOR : Interactor, ARGS : ScreenArguments>(
    presenter: PRESENTER,
    view: VIEW,
    interactor: INTERACTOR
) : Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGS>(presenter, view, interactor) {

    abstract fun getScreenClasses(): Array<out Class<out Screen<*, *, *, *, *>?>>

    var screens: List<Screen<*, *, *, *, *>> = emptyList()
        private set

    /** The page shown now. */
    var currentPosition: Int = 0
        private set

    @Suppress("UNCHECKED_CAST")
    override fun construct() {
        super.construct()
        screens = getScreenClasses().map { (module as ScreenModule<*, *>).assembleScreenUnsafe(it as Class<Screen<*, *, *, *, *>>) }
    }

    /** Selects the page of that class; nothing happens when there is none. */
    fun show(screenClass: Class<*>) {
        val position = screens.indexOfFirst { it.javaClass == screenClass }
        if (position >= 0) view.selectPage(position)
    }

    /** Shows the page at position in place of the current one (the view calls it on a tab tap). */
    open fun selectPage(position: Int) {
        if (position == currentPosition) return
        screens.getOrNull(currentPosition)?.let {
            it.hided()
            view.hidePage(it)
        }
        currentPosition = position
        screens[position].let {
            view.showPage(it)
            it.showed()
        }
        view.activity?.invalidateOptionsMenu()
    }

    override fun getInnerScreens(): List<Screen<*, *, *, *, *>> = listOfNotNull(screens.getOrNull(currentPosition))

    override fun showed() {
        super.showed()
        view.setPages(screens, currentPosition)
        screens.getOrNull(currentPosition)?.let {
            view.showPage(it)
            it.showed()
        }
    }

    override fun hided() {
        super.hided()
        screens.getOrNull(currentPosition)?.hided()
    }

    override fun destroy() {
        super.destroy()
        screens.forEach { it.destroy() }
    }
}
