package com.elberex.core.data.components

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * A list row that shows one ComponentData; subclasses fill the row in refreshState.
 */
abstract class ComponentHolder(itemView: View) : ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>(itemView, null)
