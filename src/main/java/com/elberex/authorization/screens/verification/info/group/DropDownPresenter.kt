/*
 * Pages a pick list. viewCreated attaches the adapter and calls pagination.onScrollIsDown, and the
 * pagination calls back onLoadPage with a page number. Each loaded page is appended to the
 * adapter, and binding the last row calls onScrollIsDown again. A tap runs the subclass's onPick
 * and then back(). All loads run on one main-thread scope that destroy cancels.
 */
package com.elberex.authorization.screens.verification.info.group

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.authorization.AuthRouter
import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.api.Meta
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.services.OnDownScrollListener
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.core.services.OnRequestPageListener
import com.elberex.core.services.ScrollDownPagination
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A list to pick one item from (the info step's groups, a form question's answers), loaded a page
 * at a time as it is scrolled down; the item tapped is kept by [onPick] and the screen closes.
 */
abstract class DropDownPresenter<INTERACTOR : Interactor, ARGUMENTS : ScreenArguments> :
    Presenter<AuthRouter, InfoGroupDropDownView, INTERACTOR, ARGUMENTS>(), CoroutineScope, OnRequestPageListener {

    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private val pagination = ScrollDownPagination(this)

    /**
     * The choice is stored by onPick before back() leaves the screen.
     */
    private val adapter = ItemAdapter(pagination) {
        onPick(it)
        back()
    }

    /** One page (from 1) of the items, each with its title, and the paging meta. */
    protected abstract suspend fun loadPage(page: Int): Pair<List<ComponentData>, Meta>

    protected abstract fun onPick(item: ComponentData)

    override fun viewCreated() {
        super.viewCreated()
        adapter.presenter = this
        view.recyclerView.adapter = adapter
        // Asks for the first page at once rather than waiting for a scroll.
        pagination.onScrollIsDown()
    }

    override fun onLoadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback) {
        launch {
            view.fadeInProgress()
            try {
                // The subclass's loadPage runs on the IO dispatcher, and its results are applied
                // back on the main thread.
                val items = withContext(Dispatchers.IO) { loadPage(page) }
                adapter.addAllItems(items.first)
                // True marks the last page: page 2 of 3 gives false and page 3 of 3 gives true.
                // With no pagination meta the check is page >= page, which is true, so that page
                // counts as the last.
                onLoadCallback.onLoadPageFinished(page >= (items.second.pagination?.pagesCount ?: page))
            } catch (e: Exception) {
                // On failure nothing is appended and the callback is not told, but the progress is
                // still hidden below.
                e.printStackTrace()
            }
            view.fadeOutProgress()
        }
    }

    override fun destroy() {
        super.destroy()
        cancel()
    }

    /**
     * One row per item: its title. Binding the last row asks for the next page.
     */
    private class ItemAdapter(
        private val downScrollListener: OnDownScrollListener,
        private val onClick: (ComponentData) -> Unit
    ) : ComponentAdapter() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            type: Int,
            presenter: Presenter<*, *, *, *>
        ): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> =
            ItemHolder(parent.inflateView(R.layout.item_title), onClick)

        override fun onBindViewHolder(holder: ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>, position: Int) {
            super.onBindViewHolder(holder, position)
            // Binding the last row, for example position 19 of 20, tells the pagination that the
            // list is scrolled down.
            if (position == itemCount - 1) downScrollListener.onScrollIsDown()
        }
    }

    private class ItemHolder(itemView: View, onClick: (ComponentData) -> Unit) : ComponentHolder(itemView) {

        init {
            // A tap before the first bind, while actualData is null, is ignored.
            itemView.setOnClickListener { actualData?.let(onClick) }
        }

        /**
         * Casts the row's root view, so the item_title layout must be a TextView.
         */
        override fun refreshState(actualData: ComponentData) {
            (itemView as TextView).text = (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title
        }
    }
}
