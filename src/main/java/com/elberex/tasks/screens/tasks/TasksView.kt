/*
 * Shows the available tasks as a paged list, with the presenter feeding rows in and receiving
 * clicks, menu refreshes and page requests. The adapter and resetPage share one
 * ScrollDownPagination. The adapter asks it for the next page when the last row binds, and
 * resetPage restarts it. setData replaces all rows and stops the refresh spinner, while addAll
 * appends a further page.
 */
package com.elberex.tasks.screens.tasks

import android.view.MenuItem
import android.view.View
import com.elberex.core.OnEmptyStateListener
import com.elberex.core.data.ComponentData
import com.elberex.core.services.Notifier
import com.elberex.core.services.ScrollDownPagination
import com.elberex.core.view.decorators.StubPaddingNoImageLineDecorator
import com.elberex.screens.android.screen.list.AndroidListView
import com.elberex.tasks.R
import com.elberex.tasks.screens.tasks.adapter.TasksAdapter
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout

class TasksView : AndroidListView<TasksPresenter, TasksAdapter>() {

    override fun getTitle(): String
        = context.getString(R.string.tasks_available_subsection_title_text)

    /**
     * Lazy, so it is built on first use by createAdapter or resetPage, and presenter must already
     * be set by then; both use this one instance.
     */
    private val scrollDownListener by lazy { ScrollDownPagination(this@TasksView.presenter) }

    /**
     * Optional; when null, empty and non-empty transitions reach only the base class.
     */
    private var emptyStateListener: OnEmptyStateListener? = null

    override fun bindView(view: View) {
        super.bindView(view)
        list.addItemDecoration(StubPaddingNoImageLineDecorator(context))
        enableRefresh()
    }

    override fun createAdapter(): TasksAdapter {
        // The presenter also serves as the row click listener.
        return TasksAdapter(this.presenter, scrollDownListener)
    }

    override fun getLayoutId(): Int
        = R.layout.screen_tasks

    override val menuResourceId: Int
        get() = R.menu.menu_tasks

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.tasks_refresh -> {
                // Returning true marks the event consumed, so the base handler never sees it.
                presenter.onRefresh()
                true
            }
            else -> super.onMenuItemSelected(menuItem)
        }
    }

    fun setData(list: List<ComponentData>) {
        adapter.setItems(list)
        // Skipped when the layout has no swipe_layout; the spinner is cleared only after a full
        // replace, never after addAll.
        root.findViewById<SwipyRefreshLayout>(R.id.swipe_layout)?.let {
            if (it.isRefreshing) {
                it.isRefreshing = false
            }
        }
    }

    fun addAll(items: List<ComponentData>) {
        adapter.addAllItems(items)
    }

    override val emptyViewLayoutId: Int
        get() = R.layout.layout_tasks_empty_nothing_here

    override fun onEmpty() {
        super.onEmpty()
        emptyStateListener?.onStateChanged(true)
    }

    override fun onNotEmpty() {
        super.onNotEmpty()
        emptyStateListener?.onStateChanged(false)
    }

    fun showNetworkError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    // Restart paging from the beginning and request the first page
    fun resetPage() {
        scrollDownListener.reset()
        scrollDownListener.onScrollIsDown()
    }

    fun setSelected(item: ComponentData) {
        adapter.setSelected(item)
    }

    fun setSelectedById(id: Int) {
        adapter.setSelectedById(id)
    }

    fun setEmptyStateListener(emptyStateListener: OnEmptyStateListener?) {
        this.emptyStateListener = emptyStateListener
    }
}
