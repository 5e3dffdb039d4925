/*
 * Shows a selectable list screen with its own toolbar, and both the toolbar's close icon and, on
 * tablets, a tap on the root view call the presenter's back. On tablets the screen is transparent,
 * and its root is pushed down by the activity container's top offset.
 */
package com.elberex.authorization.screens.verification.info.group

import androidx.appcompat.app.ActionBar
import android.view.View
import com.elberex.authorization.R
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.select_screen.SelectListView
import com.elberex.core.view.ElberexToolbar
import com.elberex.core.view.TranslucentRelativeLayout
import com.elberex.core.view.decorators.StubPaddingNoImageLineDecorator
import javax.inject.Inject

class InfoGroupDropDownView @Inject constructor(@IsTablet val isTablet: Boolean) : SelectListView<DropDownPresenter<*, *>>() {

    private val toolbar: ElberexToolbar by lazy {
        root.findViewById<ElberexToolbar>(com.elberex.core.R.id.toolbar)
    }

    override fun getLayoutId(): Int
        = R.layout.screen_drop_down_frame

    override fun isTransparent(): Boolean
        = isTablet

    override fun setTitle(title: String) {
        toolbar.title = title
    }


    override fun bindView(view: View) {
        super.bindView(view)

        // The predicate ignores both arguments and returns true, so the decorator applies to every
        // item it is asked about.
        recyclerView.addItemDecoration(StubPaddingNoImageLineDecorator(context, { _, _ -> true }))
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationOnClickListener { presenter.back() }
        if (isTablet) {
            val container = activity.findViewById<View>(R.id.activity_container)
            // Padding falls back to zero when the container is missing or is not a
            // TranslucentRelativeLayout.
            view.setPadding(0, (container as? TranslucentRelativeLayout)?.topOffset ?: 0, 0, 0)
            view.setOnClickListener { presenter.back() }
        }
    }

    override val isSwipeEnabled: Boolean
        get() = true

    override fun setActionBar(actionBar: ActionBar?) {
        // Не надо
    }
}
