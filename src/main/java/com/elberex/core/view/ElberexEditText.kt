package com.elberex.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import androidx.core.graphics.drawable.DrawableCompat

/**
 * An edit text with an optional action icon at its right end (clear, show password...): a tap on
 * the icon runs the action instead of moving the cursor. The icon can be hidden while it has
 * nothing to act on, and shows the "activated" state while its action is on (e.g. the password
 * is shown).
 */
class ElberexEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    /** What a tap on the right icon does. */
    interface RightAction {
        fun onClick(editText: ElberexEditText)
    }

    private var drawableRight: Drawable? = null
    private var drawableRightTint: ColorStateList? = null
    private var actionRight: RightAction? = null
    private var rightTouched = false

    var isDrawableRightVisible: Boolean = true
        set(value) {
            field = value
            showDrawableRight()
        }

    var isDrawableRightActivated: Boolean = false
        set(value) {
            field = value
            refreshDrawableState()
        }

    /** Whether the text is masked as a password. */
    var isPasswordHidden: Boolean
        get() = transformationMethod is PasswordTransformationMethod
        set(value) {
            val start = selectionStart
            val end = selectionEnd
            transformationMethod = if (value) PasswordTransformationMethod.getInstance() else null
            if (start >= 0 && end >= 0) setSelection(start, end)
        }

    /**
     * Shows the field in its error look (activated), e.g. after error was set.
     */
    fun showError() {
        isActivated = true
    }

    /**
     * Makes the field editable text again, without a right icon or action, e.g. when a recycled
     * row was a read-only drop-down before.
     */
    fun writeOnly() {
        inputType = InputType.TYPE_CLASS_TEXT
        isFocusable = true
        isFocusableInTouchMode = true
        isLongClickable = true
        actionRight = null
        setDrawableRight(null)
        isDrawableRightActivated = false
    }

    fun setDrawableRight(drawable: Drawable?) {
        drawableRight = drawable?.let { DrawableCompat.wrap(it.mutate()) }
        applyTint()
        showDrawableRight()
    }

    fun setDrawableRightTint(tint: ColorStateList?) {
        drawableRightTint = tint
        applyTint()
    }

    fun setActionRight(action: RightAction?) {
        actionRight = action
    }

    private fun applyTint() {
        drawableRight?.let { DrawableCompat.setTintList(it, drawableRightTint) }
    }

    private fun showDrawableRight() {
        val drawables = compoundDrawables
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                if (isDrawableRightVisible) drawableRight else null, drawables[3])
        refreshDrawableState()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        drawableRight?.let { drawable ->
            val state = drawableState.filter { it != android.R.attr.state_activated }.toMutableList()
            if (isDrawableRightActivated) state.add(android.R.attr.state_activated)
            drawable.state = state.toIntArray()
        }
    }

    private fun isOnDrawableRight(event: MotionEvent): Boolean {
        val drawable = drawableRight ?: return false
        if (!isDrawableRightVisible) return false
        return event.x >= width - paddingRight - drawable.bounds.width() - compoundDrawablePadding
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (actionRight != null) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> rightTouched = isOnDrawableRight(event)
                MotionEvent.ACTION_UP -> if (rightTouched && isOnDrawableRight(event)) {
                    rightTouched = false
                    actionRight?.onClick(this)
                    return true
                }
                MotionEvent.ACTION_CANCEL -> rightTouched = false
            }
            if (rightTouched) return true
        }
        return super.onTouchEvent(event)
    }
}
