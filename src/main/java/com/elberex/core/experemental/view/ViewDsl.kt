package com.elberex.core.experemental.view

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elberex.core.R
import com.elberex.core.view.StatusTextView

/**
 * Builds list rows in code instead of layout files: `parent.frame { materialView { left { }
 * middle { status { } titleTextHigh { } text { } } right { verticalArrow() } } }`. Each builder
 * adds its view to the group it is called in and then runs its block on the view; views get the
 * ids the holders look up (DslR.id.status, R.id.title, R.id.text).
 */
class FrameGroupByIdDsl(context: Context) : FrameLayout(context) {

    fun View.paddingLeft(px: Int) = setPadding(px, paddingTop, paddingRight, paddingBottom)

    fun View.paddingTop(px: Int) = setPadding(paddingLeft, px, paddingRight, paddingBottom)

    fun View.paddingRight(px: Int) = setPadding(paddingLeft, paddingTop, px, paddingBottom)

    fun View.paddingBottom(px: Int) = setPadding(paddingLeft, paddingTop, paddingRight, px)
}

/** Ids of views the builders create. */
object DslR {
    object id {
        val status = R.id.status
    }
}

/**
 * The three columns of a material row: left (picture or indent), middle (texts, fills the
 * width), right (e.g. an arrow).
 */
class MaterialViewDsl(val root: LinearLayout) {

    fun left(init: LinearLayout.() -> Unit) = column(0f, init)

    fun middle(init: LinearLayout.() -> Unit) = column(1f, init)

    fun right(init: LinearLayout.() -> Unit) = column(0f, init)

    private fun column(weight: Float, init: LinearLayout.() -> Unit): LinearLayout {
        val column = LinearLayout(root.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_VERTICAL
        }
        root.addView(column, LinearLayout.LayoutParams(
                if (weight > 0f) 0 else ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, weight))
        column.init()
        return column
    }
}

/** A row root that fills the list's width. */
fun ViewGroup.frame(init: FrameGroupByIdDsl.() -> Unit): View {
    val frame = FrameGroupByIdDsl(context)
    frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    frame.init()
    return frame
}

fun ViewGroup.materialView(init: MaterialViewDsl.() -> Unit): LinearLayout {
    val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    MaterialViewDsl(row).init()
    return row
}

/** A status chip (id DslR.id.status). */
fun ViewGroup.status(init: StatusTextView.() -> Unit = {}): StatusTextView {
    val view = StatusTextView(context)
    view.id = DslR.id.status
    addView(view, wrapContent())
    view.init()
    return view
}

/** A high-emphasis title (id R.id.title). */
fun ViewGroup.titleTextHigh(init: TextView.() -> Unit = {}): TextView {
    val view = TextView(context)
    view.id = R.id.title
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    view.setTypeface(view.typeface, Typeface.BOLD)
    view.setTextColor(ContextCompat.getColor(context, R.color.highEmphasis))
    addView(view, wrapContent())
    view.init()
    return view
}

/** A body text (id R.id.text). */
fun ViewGroup.text(init: TextView.() -> Unit = {}): TextView {
    val view = TextView(context)
    view.id = R.id.text
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    addView(view, wrapContent())
    view.init()
    return view
}

/** An arrow pointing to the right, centred vertically. */
fun ViewGroup.verticalArrow(init: ImageView.() -> Unit = {}): ImageView {
    val view = ImageView(context)
    view.setImageResource(R.drawable.ic_back)
    view.rotation = 180f
    val padding = (16 * resources.displayMetrics.density).toInt()
    view.setPadding(padding, 0, padding, 0)
    addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER_VERTICAL
    })
    view.init()
    return view
}

private fun wrapContent() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
