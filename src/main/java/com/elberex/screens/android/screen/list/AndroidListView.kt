/*
 * bindView runs from initAndroidView. It finds the RecyclerView, gives it a vertical
 * LinearLayoutManager and the adapter from createAdapter, then registers an observer. After that,
 * every change, insert or remove re-runs checkEmpty. onEmpty and onNotEmpty swap visibility
 * between the list and an empty view, which is inflated lazily into the list's own parent.
 * enableRefresh searches the root, so it needs the view to be bound first.
 */
package com.elberex.screens.android.screen.list

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.R
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout

/**
 * A view whose content is a list (`R.id.list`) filled by the adapter it creates. An empty adapter
 * shows the empty layout instead; a pull on `R.id.swipe_layout` refreshes a list presenter; the
 * menu, if any, is shown in the action bar while the view is shown.
 */
abstract class AndroidListView<PRESENTER : Presenter<*, *, *, *>, ADAPTER : RecyclerView.Adapter<*>> : AndroidView<PRESENTER>() {

    /**
     * Both lateinit properties are assigned in bindView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var list: RecyclerView
        private set
    lateinit var adapter: ADAPTER
        private set
    /**
     * Null until the first onEmpty that has a layout id; from then on the same view is reused.
     */
    private var emptyView: View? = null

    abstract fun createAdapter(): ADAPTER

    /**
     * 0 for no menu.
     */
    open val menuResourceId: Int
        get() = 0

    /**
     * 0 for no empty layout.
     */
    open val emptyViewLayoutId: Int
        get() = 0

    open fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

    override fun bindView(view: View) {
        list = view.findViewById(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        adapter = createAdapter()
        (adapter as? ComponentAdapter)?.presenter = presenter
        list.adapter = adapter
        // Only calls that can change itemCount re-check emptiness. The first check happens on the
        // adapter's first notification, not at bind time.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = checkEmpty()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkEmpty()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkEmpty()
        })
    }

    fun enableRefresh() {
        val swipeLayout = root.findViewById<SwipyRefreshLayout>(R.id.swipe_layout)
        // The refresh reaches onRefresh only when the presenter is a ListPresenter. The spinner is
        // cleared as soon as onRefresh returns, so it does not wait for any loading that onRefresh
        // starts.
        swipeLayout.setOnRefreshListener {
            (presenter as? ListPresenter<*, *, *, *>)?.onRefresh()
            swipeLayout.isRefreshing = false
        }
    }

    open fun onEmpty() {
        // With emptyViewLayoutId 0, nothing changes and an empty list stays visible.
        if (emptyViewLayoutId != 0) {
            val parent = list.parent as ViewGroup
            // The layout is inflated and added once. For example, with items going 3 to 0, the
            // empty view is inflated and shown; going 0 to 2, onNotEmpty hides it; going 2 to 0
            // again, the same view is shown.
            val empty = emptyView ?: LayoutInflater.from(context).inflate(emptyViewLayoutId, parent, false)
                .also { emptyView = it; parent.addView(it) }
            empty.visibility = View.VISIBLE
            list.visibility = View.GONE
        }
    }

    open fun onNotEmpty() {
        // emptyView is null if onEmpty never inflated one, so only the list is touched.
        emptyView?.visibility = View.GONE
        list.visibility = View.VISIBLE
    }

    private fun checkEmpty() {
        if (adapter.itemCount == 0) onEmpty() else onNotEmpty()
    }
}
