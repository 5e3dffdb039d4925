/*
 * Provides top-level extension helpers used across the app's views, text and reactive code. Most
 * are stateless one-liners that turn resource ids into values through a Context, a view holder's
 * itemView or an AndroidView. The heavier helpers build a snackbar with a custom layout, tint a
 * TextView's compound drawables, reformat tab layouts, parse HTML into trimmed spannables with
 * clickable addresses and pair up two lists. Private inject helpers reach the application's
 * assembly, which online uses to gate a Single on the current network state.
 */
package com.elberex.core

import android.accounts.NetworkErrorException
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.api.ApiFile
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.utils.CustomTagHandler
import com.elberex.core.view.ClearTextClickAction
import com.elberex.core.view.ElberexEditText
import com.elberex.core.view.HideActionOnEmptyInputListener
import com.elberex.core.view.ThrottleFirstClickListener
import com.elberex.core.view.TogglePasswordClickAction
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

import io.reactivex.Single

//View
fun Context.dp(dp : Float) : Float = dp * resources.displayMetrics.density
/**
 * The Int variant truncates toward zero, so with density 1.5 an input of 5 becomes 7.
 */
fun Context.dp(dp : Int) : Int = (dp * resources.displayMetrics.density).toInt()

/**
 * Passing the parent with attachToRoot false resolves the root's layout params against this group
 * without adding the view to it.
 */
fun ViewGroup.inflate(res: Int): View = LayoutInflater.from(context).inflate(res, this, false)
/**
 * With a null parent the inflated root's layout attributes are not applied, so the caller must set
 * params when adding it.
 */
fun View.inflate(res: Int): View = LayoutInflater.from(context).inflate(res, null, false)
fun Context.string(@StringRes stringRes: Int): String = getString(stringRes)
fun Context.color(@ColorRes colorRes: Int) : Int = ContextCompat.getColor(this, colorRes)
fun View.background(res: Int) {
    setBackgroundDrawable(ContextCompat.getDrawable(context, res))
}

/**
 * The arguments are spread into the format placeholders of the string resource.
 */
fun <T> Context.string(@StringRes stringRes: Int, vararg args : T): String = getString(stringRes, *args)
/**
 * quantity selects the plural form and args fill its placeholders, so quantity 1 with arg 1 picks
 * the singular form formatted with 1.
 */
fun <T> Context.quantityString(@StringRes stringRes: Int, quantity : Int, vararg args : T): String = resources.getQuantityString(stringRes, quantity, *args)

//region ScreenAdapters

fun AndroidView<*>.color(@ColorRes colorRes: Int) = context.color(colorRes)
/**
 * Holders resolve resources through itemView's context because they have no Context of their own.
 */
fun ScreenViewHolder<*, *>.color(@ColorRes colorRes: Int) = itemView.context.color(colorRes)
fun ScreenViewHolder<*, *>.drawable(@DrawableRes drawableRes: Int) = ContextCompat.getDrawable(itemView.context, drawableRes)
fun ScreenViewHolder<*, *>.string(@StringRes stringRes: Int) = itemView.context.string(stringRes)
fun <T: Any> ScreenViewHolder<*, *>.string(@StringRes stringRes: Int, vararg args : T) = itemView.context.string(stringRes, *args)
fun <T: Any> ScreenViewHolder<*, *>.quantityString(@StringRes stringRes: Int, quantity : Int, vararg args : T) = itemView.context.quantityString(stringRes, quantity, *args)
fun ScreenViewHolder<*, *>.dimen(@DimenRes dimenRes: Int): Int =
    itemView.context.resources.getDimensionPixelSize(dimenRes)
//endregion

//region Extensions
fun Boolean?.toInt() = if (this == true) 1 else 0
/**
 * Only exactly 1 maps to true; null, 0 and 2 all give false.
 */
fun Int?.toBoolean() = this?.let { it == 1 } ?: false
/**
 * Uses exact comparison with 1.0, so 0.9999 gives false.
 */
fun Double?.toBoolean() = this?.let { it == 1.0 } ?: false

/**
 * Tablets pass only Gravity.BOTTOM while other devices add START; both lift the bar by 16dp.
 */
fun View.snackBar(message: String, length : Int = Snackbar.LENGTH_LONG) {
    snackBar(
        message,
        length = length,
        gravity = if (resources.getBoolean(R.bool.is_tablet)) Gravity.BOTTOM else Gravity.BOTTOM or Gravity.START,
        bottomSpace = context.dp(16)
    )
}

fun View.snackBar(message: String? = null,
                  action: SnackBarAction? = null,
                  length: Int = Snackbar.LENGTH_LONG,
                  gravity: Int = Gravity.BOTTOM,
                  bottomSpace: Int = 0,
                  onClose: (Boolean) -> Unit = {}): Snackbar {
    // Requires the context to be an Activity; the bar attaches to its content view and falls back
    // to this view if that is absent.
    val content = (context as Activity).findViewById<View>(android.R.id.content)
    val snack = Snackbar.make(content ?: this, "", length)
    // On dismissal onClose receives whether the action button ran, letting callers tell an action
    // apart from a timeout or swipe.
    snack.addCallback(object : Snackbar.Callback() {
        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
            onClose.invoke(action?.executed == true)
        }
    })
    // The snackbar's own background is made transparent so only the inflated custom layout is
    // visible.
    val snackBarView = snack.view as Snackbar.SnackbarLayout
    snackBarView.setBackgroundResource(android.R.color.transparent)

    // Set margins
    val params = snackBarView.layoutParams
    // Margin and gravity are set only when the params type supports them, and reassigning the
    // params applies the change.
    if (params is ViewGroup.MarginLayoutParams) {
        params.bottomMargin = bottomSpace
    }
    if (params is FrameLayout.LayoutParams) {
        params.gravity = gravity
    }
    snackBarView.layoutParams = params

    // The custom layout supplies both text and button, which is why the snackbar was created with
    // empty text.
    View.inflate(this.context, R.layout.custom_snackbar, null).also { custom_view ->
        custom_view.findViewById<TextView>(R.id.snack_text).also { textView -> textView.text = message }
        custom_view.findViewById<TextView>(R.id.snack_text_view_button).also { textView ->
            if (action != null) {
                textView.text = action.name
                textView.setOnClickListener {
                    // The executed flag lives on the action object, so repeated taps, or reusing
                    // the same action in another snackbar, run it only once.
                    if (!action.executed) {
                        action.executed = true
                        action.action.invoke()
                        snack.dismiss()
                    }
                }
            } else {
                // GONE removes the button from layout rather than leaving an empty gap.
                textView.visibility = View.GONE
            }
        }

        snackBarView.addView(custom_view)
    }
    // Shown before returning, so the caller gets a live instance it can dismiss early.
    snack.show()
    return snack
}

fun TextView.setTint(colorList: ColorStateList?) {
    colorList?.let {
        // Picks the colour matching the view's current drawable state; the literal is the fallback
        // when no state matches.
        val color = it.getColorForState(drawableState, 0xFF000000.toInt())
        setTint(color)
    }
}

fun TextView.setTint(color : Int) {
    // The array order is left, top, right, bottom, matching the argument order of
    // setCompoundDrawables below.
    val drawables = compoundDrawables
    for (i in drawables.indices) {
        var drawable = drawables[i]
        if (drawable != null) {
            // mutate gives this drawable its own state, so tinting does not change other users of
            // the same resource.
            drawable = DrawableCompat.wrap(drawable.mutate())
            DrawableCompat.setTint(drawable, color)
            drawables[i] = drawable
        }
    }
    setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    // The text gets the same colour as the drawables.
    setTextColor(color)
}

fun Dialog.getRoot() : ViewGroup = findViewById(android.R.id.content)

fun Dialog.fullscreen() {
    window?.apply {
        val attributes = WindowManager.LayoutParams()
        // Copying the current attributes first keeps the other window settings; only width and
        // height are overridden.
        attributes.copyFrom(getAttributes())
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        setAttributes(attributes)

        // A transparent window background lets the dialog's own layout define the visible area.
        setBackgroundDrawableResource(android.R.color.transparent)
    }
}

/**
 * Resolves an instance by class from the application's assembly; the named variant also passes an
 * annotation class as qualifier.
 */
private inline fun <reified T> inject(): T = BaseApp.getApplication().assembly.getInstance(T::class.java)
private inline fun <reified T> inject(name: Class<out Annotation>): T = BaseApp.getApplication().assembly.getNamedInstance(T::class.java, name)

fun String?.ifNotEmpty(callback: (String) -> Unit) {
    // Both null and an empty string skip the callback.
    if (this?.isNotEmpty() == true) {
        callback.invoke(this)
    }
}

fun ApiFile?.ifNotEmpty(callback: (ApiFile) -> Unit) {
    // A null receiver yields null rather than false, so it is skipped just like an empty file.
    if (this?.isEmpty() == false) {
        callback.invoke(this)
    }
}

fun <T> T.ifNull(callback: () -> Unit) {
    // Works on any receiver type; the callback gets no argument.
    if (this == null) {
        callback.invoke()
    }
}

//endregion

//region Tabs

fun TabLayout.modeFill() {
    // Fixed mode with fill gravity spreads the tabs equally across the full width, while custom
    // tab views wrap their content.
    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
    tabMode = TabLayout.MODE_FIXED
    tabGravity = TabLayout.GRAVITY_FILL
    forEach { _, view ->
        view.layoutParams?.apply { width = LinearLayout.LayoutParams.WRAP_CONTENT }
    }
}

fun TabLayout.modeCenter() {
    // The bar wraps to its tabs and becomes scrollable if they do not fit.
    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
    tabMode = TabLayout.MODE_SCROLLABLE
    tabGravity = TabLayout.GRAVITY_FILL
    forEach { _, view ->
        view.layoutParams?.apply { width = LinearLayout.LayoutParams.WRAP_CONTENT }
    }
}

fun TabLayout.modeStart() {
    // Full width but scrollable, so tabs are laid out from the start instead of being stretched.
    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
    tabMode = TabLayout.MODE_SCROLLABLE
    tabGravity = TabLayout.GRAVITY_FILL
    forEach { _, view ->
        view.layoutParams?.apply { width = LinearLayout.LayoutParams.WRAP_CONTENT }
    }
}

private inline fun TabLayout.forEach(action: (position : Int, view : View) -> Unit) {
    // The range includes tabCount; getTabAt returns null for that index, and the continue skips it
    // along with tabs that have no custom view.
    for (position in 0..tabCount) {
        val tab = getTabAt(position)
        val tabCustomLayout = tab?.customView ?: continue
        action.invoke(position, tabCustomLayout)
    }
}

//endregion

//region Network
fun <T> Single<T>.online(): Single<T> {
    // The provider is resolved once when the operator is applied, and connectivity is checked only
    // after the upstream emits, so the upstream work still runs and its value is replaced by
    // NetworkErrorException when offline.
    val network = inject<NetworkStateProvider>()
    return flatMap {
        if (network.isConnected)
            Single.just(it)
        else
            Single.error(NetworkErrorException())
    }
}
//endregion

//region String
fun String?.orDefault(value: () -> String) = if (isNullOrEmpty()) value.invoke() else this

fun String.stripHtml(): String {
    // API 24 and later take a mode flag; older versions only offer the single-argument form.
    return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()
    } else {
        Html.fromHtml(this).toString()
    }
}

fun String.toHtml(): Spannable {
    // List tags are rewritten before parsing, and the result is cast to SpannableStringBuilder so
    // it can be edited in place.
    val spannable = HtmlCompat.fromHtml(
        CustomTagHandler.customizeListTags(this),
        HtmlCompat.FROM_HTML_MODE_COMPACT,
        null,
        CustomTagHandler()
    ) as SpannableStringBuilder
    // This plain copy is used only to count leading and trailing newlines.
    var text = spannable.toString()

    // Make plain http(s) addresses clickable
    Regex("(http[s]?://)([-a-zA-Z0-9@:%_\\[\\]+.~#?&/=]*)").findAll(spannable).forEach {
        // range.last is inclusive but setSpan's end is exclusive, so a match at 4..22 spans 4 to
        // 23.
        spannable.setSpan(URLSpan(it.value), it.range.first, it.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // For example "\n\nHi\n" gives trimStart 2 and trimEnd 1, leaving "Hi"; text made only of
    // newlines is consumed by the first loop, so trimEnd stays 0 and the result is empty.
    var trimStart = 0
    while (text.isNotEmpty() && text.startsWith("\n")) {
        text = text.substring(1)
        trimStart++
    }
    var trimEnd = 0
    while (text.isNotEmpty() && text.endsWith("\n")) {
        text = text.substring(0, text.length - 1)
        trimEnd++
    }
    // The second delete reads spannable.length after the first delete, because the receiver call
    // runs before the arguments are evaluated.
    return spannable.delete(0, trimStart).delete(spannable.length - trimEnd, spannable.length)
}

fun TextView.fixMaxLines() {
    //TODO Try use Ellipsis
    if (maxLines <= 0)
        return
    // Waits for the first layout because lineCount and layout are not available before it; the
    // listener removes itself so it runs only once.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            if (lineCount > maxLines) {
                val index = layout.getLineEnd(maxLines - 1)
                val substring = text!!.subSequence(0, index - 3)
                text = "$substring..."
            }
        }
    })
}

/**
 * Wraps the text in an anchor with href '*', and toHtml turns it into a URLSpan.
 */
fun String.makeLink(): Spannable = "<a href='*'>$this</a>".toHtml()

fun String.makeLink(link: String): Spannable = "<a href='$link'>$this</a>".toHtml()

fun String.cutInRangeIfNeeded(range: Int): String {
    var result = this
    if (result.length > range)
        // A cut result has range - 1 characters, so "abcdef" with range 4 becomes "abc"; strings
        // no longer than range are returned unchanged.
        result = result.substring(0, range - 1)
    return result
}
//endregion

fun Spannable.alpha(value: Float, color: Int) : Spannable {
    // value is scaled to the alpha byte and replaces the colour's own alpha, so 0.5 gives 127; the
    // span covers the whole text and the same instance is returned.
    setSpan(
        ForegroundColorSpan(
            ColorUtils.setAlphaComponent(color , (value * 255).toInt())
        ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return this
}

/**
 * Any status other than FAILED or PASSED maps to ASSIGNED.
 */
fun MaterialStatus.toStatusMaterial() = if (this == MaterialStatus.FAILED) StatusMaterial.FAILURE else if (this == MaterialStatus.PASSED) StatusMaterial.SUCCESS else StatusMaterial.ASSIGNED

fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
    // An empty iterable gives 0.
    var sum = 0L
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

fun ComponentData.toggle(component: Any) {
    // Relies on ComponentData's in, -= and += operators: removes the component if present,
    // otherwise adds it.
    if (component in this) this -= component else this += component
}

fun View.setThrottleFirstClickListener(function: (View) -> Unit) {
    // Replaces any click listener already set on the view.
    setOnClickListener(ThrottleFirstClickListener(function))
}

fun EditText.readOnly() {
    // TYPE_NULL stops keyboard editing, and without focus or long click there is no cursor or
    // selection menu.
    inputType = InputType.TYPE_NULL
    isFocusable = false
    isLongClickable = false
}

//изза этого проверяем что итемы не повторяются
fun <T,R> List<T>?.matched(items: List<R>?, condition: (T,R) -> Boolean = { item, other -> item == other }): List<Pair<T?, R?>> {
    // Collects the leftovers of items by removing every element that matches some item of this
    // list.
    val otherItems = items?.toMutableList() ?: mutableListOf()
    this?.forEach { item ->
        otherItems.removeAll { other -> condition.invoke(item,other) }
    }
    // Each item of this list is paired with its first match or null, then leftovers follow as
    // (null, other): [1,2] with [2,3] gives (1,null), (2,2), (null,3); a null receiver yields only
    // the leftovers.
    return (this?.run {
        map { item -> Pair(item, items?.find { other -> condition.invoke(item,other) }) }
    } ?: emptyList()) + (otherItems).map { Pair(null,it) }
}

/**
 * Truncates like Context.dp(Int), so 2.5f at density 2 gives 5.
 */
fun View.dp(value: Float): Int {
    val scale = context.resources.displayMetrics.density
    return (value * scale).toInt()
}

fun ElberexEditText.clearable() {
    // Attaches the input listener, the cancel icon and the clearing action to the right-hand
    // drawable.
    addTextChangedListener(HideActionOnEmptyInputListener(this))
    setDrawableRight(ContextCompat.getDrawable(context, R.drawable.ic_cancel))
    setActionRight(ClearTextClickAction())
}

fun ElberexEditText.passwordToggle() {
    // ORs the password variation into the current inputType so the class bits stay unchanged.
    inputType = inputType or InputType.TYPE_TEXT_VARIATION_PASSWORD
    setDrawableRightTint(ContextCompat.getColorStateList(context, R.color.sl_eye_color))
    setDrawableRight(ContextCompat.getDrawable(context, R.drawable.ic_eye))
    setActionRight(TogglePasswordClickAction())
}

fun ElberexEditText.dropDown() {
    // readOnly already blocks focus and long click; the dropdown icon is added on the right.
    readOnly()
    isLongClickable = false
    setDrawableRight(ContextCompat.getDrawable(context, R.drawable.ic_dropdown))
}

/**
 *  Проверяет можно ли открыть файл
 */
fun ApiFile.takeNotEmpty(): ApiFile? = if (ApiFile.isEmpty(this)) null else this

/**
 *  Показывает вью через анимацию
 */
fun View.slideUp(duration : Int = 700) {
    // Made visible first so the animation is drawn; it starts one view height below and ends in
    // place, which gives no visible motion while height is still 0 before layout.
    visibility = View.VISIBLE
    val animate = TranslateAnimation(
        0f,                 // fromXDelta
        0f,                 // toXDelta
        height.toFloat(),   // fromYDelta
        0f)                 // toYDelta
    animate.duration = duration.toLong()
    // fillAfter keeps the final transform after the animation ends instead of snapping back.
    animate.fillAfter = true
    this.startAnimation(animate)
}

/**
 *  Скрывает вью через анимацию
 */
fun View.slideDown(duration : Int = 700) {
    // The view stays VISIBLE and keeps its layout space; fillAfter only draws it shifted down by
    // its height once the animation ends.
    visibility = View.VISIBLE
    val animate = TranslateAnimation(
        0f,                 // fromXDelta
        0f,                 // toXDelta
        0f,                 // fromYDelta
        height.toFloat())   // toYDelta
    animate.duration = duration.toLong()
    animate.fillAfter = true
    this.startAnimation(animate)
}
/**
 * Uses Float division, so 50.percentOf(200) is 25; an other of 0 yields Infinity or NaN instead of
 * throwing.
 */
fun Long.percentOf(other: Long): Float = (this.toFloat() / other) * 100f
//endregion
