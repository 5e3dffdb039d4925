/*
 * Holds the blocking-message list: the presenter fills it, fades it in or out and steps it forward
 * one item, while its layout manager refuses user scrolling so only those calls move it.
 */
package com.elberex.core.screens.blocking_message

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.screens.blocking_message.adapter.BlockingMessageAdapter
import com.elberex.screens.android.screen.list.AndroidListView

/**
 * The blocking messages one at a time, side by side in a list the user cannot scroll: only the
 * presenter moves on to the next message.
 */
class BlockingMessageAndroidView : AndroidListView<BlockingMessagePresenter, BlockingMessageAdapter>() {

    override fun getLayoutId(): Int = R.layout.screen_blocking_message

    override fun createAdapter(): BlockingMessageAdapter = BlockingMessageAdapter()

    override fun bindView(view: View) {
        super.bindView(view)
        list.layoutManager = LockedLayoutManager(context)
        // Starts invisible, so the first fadeIn from showBlockMessage is what reveals it.
        list.visibility = View.INVISIBLE
    }

    fun setData(data: List<ComponentData>) {
        adapter.setItems(data)
        // Goes back to the first message each time the list is refilled.
        list.scrollToPosition(0)
    }

    fun showBlockMessage() {
        fadeIn(list)
    }

    fun hideBlockMessage() {
        fadeOut(list)
    }

    fun toNextMessage() {
        val current = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Stays put on the last message: with 3 items and position 2 showing, 3 is not below 3, so
        // nothing scrolls.
        if (current + 1 < adapter.itemCount) list.scrollToPosition(current + 1)
    }

    private class LockedLayoutManager(context: Context) :
        LinearLayoutManager(context, HORIZONTAL, false) {
        override fun canScrollHorizontally(): Boolean = false
    }
}
