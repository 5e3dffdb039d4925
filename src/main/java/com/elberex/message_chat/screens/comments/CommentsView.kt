/*
 * Shows the comments list with pull-to-refresh on, and an input field with a send button. The
 * button hands the field's text to CommentsPresenter.onSendClick. The presenter then drives the
 * view back through setItems, clearInput and showError.
 */
package com.elberex.message_chat.screens.comments

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.elberex.R
import com.elberex.core.data.ComponentData
import com.elberex.message_chat.screens.ComponentTextAdapter
import com.elberex.screens.android.screen.list.AndroidListView
import javax.inject.Inject

/**
 * The comments list, which a pull extends with older comments, with a field and a button to send a
 * comment.
 */
class CommentsView @Inject constructor() : AndroidListView<CommentsPresenter, ComponentTextAdapter>() {

    override fun getLayoutId(): Int = R.layout.screen_comments

    override fun createAdapter(): ComponentTextAdapter = ComponentTextAdapter()

    override fun bindView(view: View) {
        super.bindView(view)
        // A pull calls the presenter's onRefresh, which loads older comments.
        enableRefresh()
        view.findViewById<View>(R.id.comment_send).setOnClickListener {
            // The text goes as typed, including an empty one.
            presenter.onSendClick(view.findViewById<EditText>(R.id.comment_input).text.toString())
        }
    }

    fun setItems(items: List<ComponentData>) {
        adapter.setItems(items)
    }

    fun clearInput() {
        // The presenter calls this only after a send has succeeded, so a failed comment stays in
        // the field.
        root.findViewById<EditText>(R.id.comment_input).setText("")
    }

    fun showError(message: String?) {
        // Null means the error carried no message, so the generic connection error text is shown.
        Toast.makeText(context, message ?: context.getString(R.string.common_internet_connect_error_alert_text), Toast.LENGTH_LONG).show()
    }
}
