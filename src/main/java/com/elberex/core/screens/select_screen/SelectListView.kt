package com.elberex.core.screens.select_screen

import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter

/**
 * A screen to pick an item from a list (`R.id.list`). By default the action bar shows its title;
 * a view with its own toolbar overrides [setActionBar].
 */
abstract class SelectListView<PRESENTER : Presenter<*, *, *, *>> : AndroidView<PRESENTER>() {

    lateinit var recyclerView: RecyclerView
        private set

    /** Whether a swipe may close the list; off by default. */
    open val isSwipeEnabled: Boolean
        get() = false

    override fun bindView(view: View) {
        recyclerView = view.findViewById(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        setActionBar((activity as? AppCompatActivity)?.supportActionBar)
    }

    open fun setActionBar(actionBar: ActionBar?) {
        title?.let { actionBar?.title = it }
    }
}
