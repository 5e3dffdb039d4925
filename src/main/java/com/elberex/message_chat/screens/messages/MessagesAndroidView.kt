/*
 * Shows the messages list with pull-to-refresh on and a scroll-to-top button that calls the
 * presenter. The presenter fills the list through setItems, redraws single rows with refreshItem,
 * and reports failures either as a connection error or as a server error code.
 */
package com.elberex.message_chat.screens.messages

import android.view.View
import android.widget.Toast
import com.elberex.R
import com.elberex.core.data.ComponentData
import com.elberex.message_chat.screens.ComponentTextAdapter
import com.elberex.screens.android.screen.list.AndroidListView
import javax.inject.Inject

/**
 * The messages list; a pull refreshes it, a button scrolls it to the top.
 */
class MessagesAndroidView @Inject constructor() : AndroidListView<MessagesPresenter, ComponentTextAdapter>() {

    override fun getLayoutId(): Int = R.layout.screen_messages

    /**
     * Shares ComponentTextAdapter with the comments screen, so rows look alike.
     */
    override fun createAdapter(): ComponentTextAdapter = ComponentTextAdapter()

    override fun bindView(view: View) {
        super.bindView(view)
        enableRefresh()
        view.findViewById<View>(R.id.scroll_up).setOnClickListener { presenter.onScrollUpClick() }
    }

    fun setItems(items: List<ComponentData>) {
        adapter.setItems(items)
    }

    fun refreshItem(position: Int) {
        // Redraws only that row, so the rest of the list keeps its state.
        adapter.notifyItemChanged(position)
    }

    fun scrollToPosition(position: Int) {
        list.scrollToPosition(position)
    }

    fun showNetworkErrorToast() {
        // Fixed text that does not depend on the error.
        Toast.makeText(context, R.string.common_internet_connect_error_alert_text, Toast.LENGTH_LONG).show()
    }

    fun showCodeError(code: Int) {
        // The code is formatted into the message text: code 500 fills the resource's placeholder
        // with 500.
        Toast.makeText(context, context.getString(R.string.messages_error_code_text, code), Toast.LENGTH_LONG).show()
    }
}
