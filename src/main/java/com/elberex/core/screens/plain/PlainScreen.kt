package com.elberex.core.screens.plain

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The plain form of a screen whose content no file describes: it shows its title and what its
 * arguments carry. Such screens extend this with one type argument, their router.
 */
abstract class PlainScreen<ROUTER : RouterWrapper>(
    presenter: PlainPresenter = PlainPresenter(),
    view: PlainView = PlainView(),
    interactor: Interactor = Interactor()
) : Screen<ROUTER, PlainPresenter, PlainView, Interactor, ScreenArguments>(presenter, view, interactor)

class PlainPresenter : Presenter<RouterWrapper, PlainView, Interactor, ScreenArguments>() {

    override fun viewCreated() {
        view.show(arguments?.toString() ?: "")
    }
}

class PlainView : AndroidView<PlainPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_plain

    override fun bindView(root: View) {
        root.findViewById<TextView>(R.id.plain_title).text = title
    }

    /**
     * The screen's class name in words, e.g. "Tasks details" for TasksDetailsScreen.
     */
    override fun getTitle(): String = presenter.screen.javaClass.simpleName.removeSuffix("Screen")
        .replace(Regex("(?<=[a-z])(?=[A-Z])"), " ").lowercase().replaceFirstChar { it.uppercase() }

    fun show(text: String) {
        root.findViewById<TextView>(R.id.plain_text).text = text
    }
}
