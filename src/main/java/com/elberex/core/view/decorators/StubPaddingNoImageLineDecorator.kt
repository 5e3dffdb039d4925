/*
 * Reserves a strip of height px under each row that hasLine picks, in getItemOffsets, and paints
 * it in onDraw. The strip runs from the list's left padding plus the 16 dp inset to its right
 * padding edge. Both methods call hasLine with the same adapter position and item count, so the
 * reserved space and the drawn line agree.
 */
package com.elberex.core.view.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.R

/**
 * Draws a thin divider under list rows, indented by the rows' 16 dp text padding (rows without a
 * picture). hasLine(position, itemCount) decides which rows get one; by default every row but the
 * last.
 */
class StubPaddingNoImageLineDecorator(
        context: Context,
        private val hasLine: (position: Int, itemCount: Int) -> Boolean = { position, itemCount -> position < itemCount - 1 }
) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density
    private val inset = (16 * density).toInt()
    // At least 1 px, because toInt truncates: e.g. density 2.75 gives 2 px, and 0.75 gives 0,
    // which is raised to 1.
    private val height = maxOf(1, density.toInt())
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.disabled) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A row with no adapter position (NO_POSITION) gets no space.
        if (position != RecyclerView.NO_POSITION && hasLine(position, state.itemCount)) {
            outRect.set(0, 0, 0, height)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !hasLine(position, state.itemCount)) continue
            // The line starts at the child's bottom edge, inside the space getItemOffsets left
            // below that row.
            val top = child.bottom.toFloat()
            c.drawRect((parent.paddingLeft + inset).toFloat(), top,
                    (parent.width - parent.paddingRight).toFloat(), top + height, paint)
        }
    }
}
