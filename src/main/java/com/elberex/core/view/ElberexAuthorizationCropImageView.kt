/*
 * Shows an image scaled to the display width and anchored to the top, center or bottom of the
 * view, as chosen by the relative_position attribute or by setRelativePosition. The image matrix
 * is rebuilt on every size change, and on each position change once the view has been laid out, so
 * recomputeImgMatrix always reads the stored position.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.elberex.core.R

class ElberexAuthorizationCropImageView : AppCompatImageView {
    /**
     * Read by recomputeImgMatrix; stays TOP when there are no attributes or the attribute is
     * absent.
     */
    private var relativePosition = RelativePosition.TOP

    constructor(context: Context) : super(context) {
        // MATRIX scale type makes drawing use the matrix built in recomputeImgMatrix as it is.
        scaleType = ImageView.ScaleType.MATRIX
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = ImageView.ScaleType.MATRIX
        init(attrs)
    }

    fun init(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ElberexAuthorizationCropImageView, 0, 0)
            try {
                var value = typedArray.getString(
                    R.styleable.ElberexAuthorizationCropImageView_relative_position
                )
                if (value == null) {
                    value = RelativePosition.TOP.value
                }
                relativePosition = RelativePosition.getRelativePosition(value)
            } finally {
                typedArray.recycle()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        recomputeImgMatrix()
    }

    fun setRelativePosition(value: String) {
        setRelativePosition(RelativePosition.getRelativePosition(value))
    }

    fun setRelativePosition(value: RelativePosition) {
        relativePosition = value
        // Before layout the view height is unknown, so the matrix is left for onSizeChanged to
        // build.
        if (isLaidOut) recomputeImgMatrix()
        invalidate()
    }

    // Scales the image to the display width and shifts it vertically by relativePosition
    private fun recomputeImgMatrix() {
        val matrix = imageMatrix

        val displayWidth = context.resources.displayMetrics.widthPixels

        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight

        val scaleFactor = displayWidth.toFloat() / drawableWidth.toFloat()

        // This is the negative of how far the scaled image overflows the view. For example, a
        // display width of 1080 and a 540x800 drawable give scale 2 and a scaled height of 1600.
        // In a view 1000 px tall yTrans is -600, so BOTTOM shifts the image up 600, CENTER up 300
        // and TOP not at all.
        var yTrans = -(drawableHeight * scaleFactor - height)
        when (relativePosition) {
            RelativePosition.TOP -> yTrans = 0f
            RelativePosition.CENTER -> yTrans /= 2f
            RelativePosition.BOTTOM -> {}
        }

        matrix.setScale(scaleFactor, scaleFactor)
        matrix.postTranslate(0f, yTrans)
        imageMatrix = matrix
    }
}
