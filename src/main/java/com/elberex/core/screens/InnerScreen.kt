package com.elberex.core.screens

import android.view.ViewGroup
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.ScreenModule
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/**
 * A screen whose content is another screen, of the class [screenClass] names at the time: the
 * inner screen is made when first asked for and shown inside this screen's view; when it is shown
 * again and [screenClass] has changed, the inner screen is replaced by one of the new class.
 */
abstract class InnerScreen<ROUTER : RouterWrapper, PRESENTER : Presenter<*, *, *, *>, VIEW : AndroidView<*>, INTERACTOR : Interactor, ARGS : ScreenArguments>(
    presenter: PRESENTER,
    view: VIEW,
    interactor: INTERACTOR
) : Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGS>(presenter, view, interactor) {

    abstract val screenClass: Class<out Screen<*, *, *, *, *>>

    private var inner: Screen<*, *, *, *, *>? = null

    /** The inner screen; null before this screen belongs to a module. */
    val screen: Screen<*, *, *, *, *>?
        get() = inner ?: module?.let { assemble() }

    @Suppress("UNCHECKED_CAST")
    private fun assemble(): Screen<*, *, *, *, *> =
        (module as ScreenModule<*, *>).assembleScreenUnsafe(screenClass as Class<Screen<*, *, *, *, *>>).also { inner = it }

    override fun showed() {
        super.showed()
        val container = view.root as ViewGroup
        val wanted = screenClass
        inner?.takeIf { it.javaClass != wanted }?.let {
            it.destroy()
            it.view.root?.let { root -> container.removeView(root) }
            inner = null
        }
        val current = screen ?: return
        current.attachTo(container, view.activity)
        current.showed()
    }

    override fun getInnerScreens(): List<Screen<*, *, *, *, *>> = listOfNotNull(inner)

    override fun hided() {
        super.hided()
        inner?.hided()
    }

    override fun destroy() {
        super.destroy()
        inner?.destroy()
    }
}
