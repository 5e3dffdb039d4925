/*
 * Builds every row from item_blocking_message whatever its type, and gives each holder the
 * screen's presenter twice, as click listener and as deep-link listener.
 */
package com.elberex.core.screens.blocking_message.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The blocking messages, one full-screen bottom sheet each; clicks go to the screen's presenter.
 */
class BlockingMessageAdapter : ComponentAdapter() {

    /**
     * Both casts need the presenter to implement OnComponentClickListener and
     * OnDeeplinkClickListener, or creating the first row throws a ClassCastException.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: Presenter<*, *, *, *>
    ): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> = BlockingMessageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_blocking_message, parent, false),
        presenter as OnComponentClickListener,
        presenter as OnDeeplinkClickListener
    )
}
