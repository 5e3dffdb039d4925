/*
 * Wraps an AndroidView screen in a bottom-sheet shell: initAndroidView inflates the shell, runs
 * the base init, then places the subclass's own root inside the shell's scroll container. getRoot
 * and addToContainer are overridden to return and attach the shell rather than the content. Every
 * route to the hidden state, whether the close icon, a tap on the shell or a swipe, passes through
 * the sheet callback, which calls presenter.back(). The sheet starts hidden and, unless a subclass
 * opts out, expands after the first layout pass.
 */
package com.elberex.core.screens.bottom_sheet

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import com.elberex.core.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class BottomSheetView<PRESENTER : Presenter<*, *, *, *>> : AndroidView<PRESENTER>() {

    /**
     * Both fields are assigned only inside initAndroidView, so setStateBottomSheet or the
     * show/hide helpers throw if called before it.
     */
    private lateinit var bottomSheet: BottomSheetBehavior<LinearLayout>
    private lateinit var rootForChild: ViewGroup

    protected fun setStateBottomSheet(state: Int) {
        bottomSheet.state = state
    }

    override fun initAndroidView(container: ViewGroup, progress: View, activity: Activity) {
        // Inflated before super.initAndroidView because the overridden getRoot and addToContainer
        // both read rootForChild.
        rootForChild = LayoutInflater.from(activity).inflate(R.layout.screen_bottom_sheet, container, false) as ViewGroup
        super.initAndroidView(container, progress, activity)
        // super.getRoot() is the subclass's content view, while this class's getRoot() returns the
        // shell.
        addToContainerView(rootForChild.findViewById<NestedScrollView>(R.id.nested_scroll_container))

        // The sheet is hidden rather than the screen being closed directly; the callback below
        // then calls presenter.back().
        rootForChild.findViewById<AppCompatImageView>(R.id.close).setOnClickListener {
            hideKeyboard()

            bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
        rootForChild.findViewById<TextView>(R.id.title_bottom_sheet).text = getTitleBottomSheet()
        bottomSheet = BottomSheetBehavior.from(rootForChild.findViewById<LinearLayout>(R.id.bottom_sheet))
        bottomSheet.isHideable = true
        bottomSheet.skipCollapsed = true
        // One place turns any hide into navigation back, so every way of dismissing the sheet
        // behaves the same.
        bottomSheet.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    presenter.back()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        if (isAutoExpandable()) {
            // Expand once after the first layout pass
            rootForChild.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
                    // The listener removes itself, so expansion happens once and later layouts do
                    // not reopen the sheet.
                    rootForChild.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
        }
        // Taps on the shell outside the sheet dismiss it in the same way as the close icon.
        rootForChild.setOnClickListener {
            hideKeyboard()
            bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // The sheet starts hidden; subclasses returning false from isAutoExpandable must open it
        // with setStateBottomSheet.
        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
    }

    protected fun addToContainerView(containerView: ViewGroup) {
        // Calls super.getRoot explicitly, because the override would return the shell and add it
        // to itself.
        containerView.addView(super.getRoot())
    }

    override fun addToContainer(container: ViewGroup) {
        container.addView(rootForChild)
    }


    fun hideCloseButton() {
        rootForChild.findViewById<AppCompatImageView>(R.id.close).visibility = View.GONE
    }

    fun showCloseButton() {
        rootForChild.findViewById<AppCompatImageView>(R.id.close).visibility = View.VISIBLE
    }

    fun hideHead() {
        rootForChild.findViewById<LinearLayout>(R.id.head).visibility = View.GONE
    }

    override fun getRoot(): View = rootForChild

    protected open fun matchParentBottomSheetHeight(): Boolean = false

    /**
     * Read once during initAndroidView, so a title that changes later is not shown.
     */
    open fun getTitleBottomSheet(): String = ""

    protected open fun isAutoExpandable(): Boolean {
        return true
    }

}
