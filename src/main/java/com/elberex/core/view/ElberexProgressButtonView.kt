/*
 * Extends the styled button into a download button that fills a highlight bar across its width
 * according to a 0-100 progress value and exposes download states as custom drawable states.
 * setProgress moves to finish at 100 and to default at 0. setState switches the style and the text
 * and icon colors, stores the state, then refreshes the drawable state so onCreateDrawableState
 * merges the matching state attribute. onDraw paints the bar over the text on every invalidate.
 */
package com.elberex.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.elberex.core.R
import com.elberex.core.utils.TintUtils

class ElberexProgressButtonView : ElberexButtonView {

    companion object {
        /**
         * One-attribute state sets merged by onCreateDrawableState; none and default both use
         * state_default.
         */
        val default = intArrayOf(R.attr.state_default)
        val process = intArrayOf(R.attr.state_in_progress)
        val pause = intArrayOf(R.attr.state_pause)
        val finish = intArrayOf(R.attr.state_finished)
        val queue = intArrayOf(R.attr.state_queue)
    }
    private var progress : Int = 0
    private var downloadState : StateDownload? = StateDownload.none
    private var paint = Paint()
    private var progressDrawBackground = RectF(0f,0f,0f,height.toFloat())
    /**
     * Corner radius of the bar, read in each constructor after the base constructor has returned.
     */
    private var roundRadius = 0f

    enum class StateDownload{
        pause,
        finish,
        process,
        queue,
        default,
        none
    }

    constructor(context: Context) : super(context) {
        roundRadius = context.resources.getDimension(R.dimen.elberex_button_radius)
        // prepare runs twice, because the base constructor already dispatched to this override
        // before this class's field initializers ran.
        prepare(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        roundRadius = context.resources.getDimension(R.dimen.elberex_button_radius)
        prepare(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        roundRadius = context.resources.getDimension(R.dimen.elberex_button_radius)
        prepare(attrs)
    }

    /**
     * Unlike the base version, this ignores textColor and passes null to setStyle, so the style's
     * default text color always applies.
     */
    override fun prepare(attrs: AttributeSet?) {
        gravity = Gravity.CENTER
        downloadState = StateDownload.none
        if (attrs != null) {
            val typedArray: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ElberexButtonView, 0, 0)
            try {
                val style = typedArray.getInteger(R.styleable.ElberexButtonView_button_style, 0)
                val backgroundColor = typedArray.getColorStateList(R.styleable.ElberexButtonView_button_background_color)
                setStyle(Style.valueOf(style),null)

                if (backgroundColor != null) {
                    setStyleColorState(backgroundColor)
                } else {
                    setStyleColorState(ColorStateList.valueOf(typedArray.getColor(R.styleable.ElberexButtonView_button_background_color, ContextCompat.getColor(context, android.R.color.transparent))))
                }
            } finally {
                typedArray.recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.color = context.resources.getColor(R.color.highlight)
        // Bar width is the progress percent of the view width; for example, width 300 and progress
        // 40 give 300/100*40 = 120 px.
        progressDrawBackground.set(0f, 0f, (width.toFloat() / 100f * progress.toFloat()), height.toFloat())
        canvas.drawRoundRect(progressDrawBackground,roundRadius,roundRadius,paint)
    }

    fun setProgress(value: Int){
        progress = value
        // Values from 1 to 99 leave the download state unchanged and only redraw the bar.
        if (progress == 100) {
            setState(StateDownload.finish)
        }
        if (progress == 0) {
            setState(StateDownload.default)
        }
        invalidate()

    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for the single custom state merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        // downloadState is null before this class's initializers run, so this guard maps that case
        // to none.
        if (downloadState == null){
            downloadState = StateDownload.none
        }
        when (downloadState) {
            StateDownload.process -> View.mergeDrawableStates(drawableState, process)
            StateDownload.pause -> View.mergeDrawableStates(drawableState, pause)
            StateDownload.finish -> View.mergeDrawableStates(drawableState, finish)
            StateDownload.queue -> View.mergeDrawableStates(drawableState, queue)
            StateDownload.none -> View.mergeDrawableStates(drawableState, default)
            StateDownload.default -> View.mergeDrawableStates(drawableState, default)
            else -> {}
        }
        return drawableState
    }

    fun setState(state: StateDownload){
        if (state == StateDownload.finish){
            // setStyle resets the text color to the style default, so the explicit color below
            // must come after it.
            setStyle(Style.Filled)
            setTextColor(context.resources.getColor(R.color.selector_button_secondary))
            compoundDrawables.filterNotNull().forEach {
                TintUtils.setDrawableTint(
                    context, it, R.color.selector_button_secondary
                )
            }
        }else {
            setStyle(Style.Outline)
            setTextColor(context.resources.getColor(R.color.selector_button_secondary_transparent))
            compoundDrawables.filterNotNull().forEach {
                TintUtils.setDrawableTint(
                    context, it, R.color.selector_button_secondary_transparent
                )
            }
        }
        // Stored before refreshDrawableState so that onCreateDrawableState sees the new state.
        downloadState = state
        refreshDrawableState()
    }
}
