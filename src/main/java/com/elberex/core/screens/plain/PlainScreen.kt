package com.elberex.core.screens.plain

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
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
) : Screen<ROUTER, PlainPresenter, PlainView, Interactor, ScreenArguments>(presenter, view, interactor) {

    /**
     * The ways on from here, each a title and what a tap does: a button per router call the
     * screen's place implies, or a row per stored item that opens it. Asked each time it shows.
     */
    open fun actions(router: ROUTER): List<Pair<String, () -> Unit>> = emptyList()
}

class PlainPresenter : Presenter<RouterWrapper, PlainView, Interactor, ScreenArguments>() {

    override fun viewCreated() {
        view.show(arguments?.toString() ?: "")
    }

    @Suppress("UNCHECKED_CAST")
    override fun showed() {
        view.showActions((screen as? PlainScreen<RouterWrapper>)?.actions(router).orEmpty())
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

    fun showActions(actions: List<Pair<String, () -> Unit>>) {
        val list = root.findViewById<LinearLayout>(R.id.plain_actions)
        list.removeAllViews()
        for ((title, action) in actions) {
            list.addView(Button(context).apply {
                text = title
                setTextColor(0xFFFFFFFF.toInt())
                setBackgroundResource(R.drawable.shape_button_background_filled)
                setOnClickListener { action() }
            })
        }
    }
}
