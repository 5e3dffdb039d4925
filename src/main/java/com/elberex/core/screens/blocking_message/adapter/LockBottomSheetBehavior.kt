package com.elberex.core.screens.blocking_message.adapter

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet the user cannot drag or swipe away; only code changes its state.
 */
class LockBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean = false

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean = false

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = false

    companion object {
        /**
         * The view's locked behaviour; the view must be a child of a CoordinatorLayout. It is
         * given one when it has none yet.
         */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): LockBottomSheetBehavior<V> {
            val params = view.layoutParams as CoordinatorLayout.LayoutParams
            return params.behavior as? LockBottomSheetBehavior<V>
                ?: LockBottomSheetBehavior<V>().also { params.behavior = it }
        }
    }
}
