/*
 * Binds a StatusItem to a card that shows the participation status, a sign-up or sign-off button,
 * earned points, a comment, a "where" row (address, link or Zoom entry) and the owner line.
 * refreshState first hides every section and resets the caption, then reveals sections based on
 * the status code, the current time and the event type, so nothing left from an earlier bind
 * carries over. The button and Zoom click handlers read actualData when tapped and report to the
 * presenter. isZoomButtonDisable is written by the two Zoom setup methods and read by the
 * where_layout click handlers.
 */
package com.elberex.events.screens.details.holders

import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elberex.core.color
import com.elberex.core.makeLink
import com.elberex.core.app.BaseApp
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.toHtml
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.utils.LinkUtils
import com.elberex.core.view.ElberexButton
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.EventTimeFormatter
import com.elberex.events.screens.details.StatusItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventStatusViewHolder(view: View,
                            presenter: EventDetailsPresenter) : ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    /**
     * Resolved once from the application's assembly when the holder is built, not on each bind.
     */
    private val timeFormatter: EventTimeFormatter = BaseApp.getApplication().assembly.getInstance(EventTimeFormatter::class.java)
    private val deepLinkHandler = BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)
    private val linkUtils = BaseApp.getApplication().assembly.getInstance(LinkUtils::class.java)
    /**
     * True after disableZoomLink and false after showZoomButton; it is read when the tap happens,
     * so the presenter gets the value from the latest bind.
     */
    private var isZoomButtonDisable: Boolean = false

    /**
     * Casts actualData at tap time, so it acts on the item currently bound. Disabling the view
     * blocks repeat taps until showRejectButton or showRegisterButton re-enables the button.
     */
    private val signOffClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val item = actualData as StatusItem
            presenter!!.onSignOffClick(item.id)
            v.setEnabled(false)
        }
    }

    /**
     * Mirrors the sign-off listener but sends the item id to onSignUpClick.
     */
    private val signUpClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val item = actualData as StatusItem
            presenter!!.onSignUpClick(item.id)
            v.setEnabled(false)
        }
    }

    /**
     * Any value that is not a StatusItem leaves the views exactly as they were.
     */
    override fun refreshState(actualData: Any?) {
        if (actualData is StatusItem) {
            // The reset must run before the branches below, because they only ever show sections,
            // never hide them.
            hideButton()
            hideStatus()
            hideComment()
            hideOwner()
            hideScores()
            hideWhere()
            showStatusCaption()
            // Read once so every date comparison in this bind uses the same instant.
            val currentTime = System.currentTimeMillis()
            when (actualData.status) {
                // Status 0 checks run in order: closed registration wins, then a future deadline,
                // then an open-ended event, then a past end. Example: registerEndDate 0 and
                // endDate 0 fail the deadline test and reach the endDate == 0 branch, which shows
                // the button with no status row.
                0 -> if (actualData.registerIsOver) {
                    setStatusRegistrationClosed()
                } else if (actualData.registerEndDate > currentTime) {
                    showRegisterButton()
                    setStatusRegistrationEnds()
                    showWarningCaption()
                } else if (actualData.endDate == 0L) {
                    showRegisterButton()
                } else if (actualData.endDate in 1L..currentTime) {
                    setStatusIsOver()
                } else {
                    showRegisterButton()
                }
                1 -> {
                    setStatusUnderConsideration()
                    showRejectButton()
                }
                2 -> {
                    setStatusAccepted()
                    // Sign-off stays unless the deadline has passed and the event has an end.
                    // Example: registerEndDate 100, now 200, endDate 300 hides it; with endDate 0
                    // it stays visible even after the deadline.
                    if (!(actualData.registerEndDate <= currentTime && actualData.endDate != 0L)) {
                        showRejectButton()
                    }
                }
                // Statuses 3 to 6 get no button, and an unlisted code leaves the status row
                // hidden.
                3 -> setWaitingConfirmationStatus()
                4 -> setStatusCompleted()
                5 -> setStatusDeclined()
                6 -> setStatusMissed()
            }
            // Zero or negative scores keep the points line hidden.
            if (actualData.scores > 0) {
                showScores(actualData.scores)
            }
            val comment = actualData.comment
            if (!comment.isNullOrEmpty()) {
                showComment(comment)
            }
            // For type 3 the where row is always a Zoom entry and any location is skipped. Hosts
            // always get the active entry; with confirmation required, statuses 0, 1 and 5 get the
            // disabled one.
            if (actualData.type == 3) {
                if (actualData.isHost) {
                    showZoomButton()
                } else {
                    if (actualData.withConfirmation) {
                        if (actualData.status == 0
                                || actualData.status == 1
                                || actualData.status == 5) {
                            disableZoomLink()
                        } else {
                            showZoomButton()
                        }
                    } else {
                        showZoomButton()
                    }
                }
            } else {
                if (!actualData.location.isNullOrEmpty()) {
                    showAddress(actualData.location)
                }
            }
            // This runs after the block above and writes into the same where row. When a url is
            // present, its icon and text replace whatever address or Zoom entry was set just
            // before.
            val url = actualData.url
            if (!url.isNullOrEmpty()) {
                if (actualData.type == 2) {
                    // Only type 2 checks the url with linkUtils to choose the Zoom styling over
                    // the plain link icon.
                    if (linkUtils.isZoomLink(actualData.url ?: "")) {
                        showZoomLink(url)
                    } else {
                        showLink(url)
                    }
                } else {
                    showLink(url)
                }
            }
            // Drops null and empty parts before joining. Example: owner "A" and organization ""
            // give "A"; both empty give "", and the owner row stays hidden.
            val ownerInfo = listOf<String?>(actualData.owner, actualData.organization)
            val creds = ownerInfo
                    .filterNotNull()
                    .filterNot { it.isEmpty() }
                    .joinToString(", ")
            if (!creds.isNullOrEmpty()) {
                showOwner(creds)
            }
        }
    }

    /**
     * Styles the where text as an underlined link-colored 14sp label. It then gives it either the
     * server's anchor with its text relabelled, or a new link built from the raw url.
     */
    private fun showZoomLink(link: String) {
        itemView.findViewById<RelativeLayout>(R.id.where_layout).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.where_icon).setImageResource(R.drawable.ic_zoom)
        itemView.findViewById<TextView>(R.id.where_description).let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        // Resources.getColor with a theme needs API 23; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            itemView.findViewById<TextView>(R.id.where_description).setTextColor(itemView.context.resources.getColor(R.color.links, itemView.context.theme))
        } else {
            itemView.findViewById<TextView>(R.id.where_description).setTextColor(itemView.context.resources.getColor(R.color.links))
        }
        itemView.findViewById<TextView>(R.id.where_description).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        if (link.contains("</a>")) {
            // Replace the anchor text with the localized button label
            val htmlLink = link.replace("(>).+(</a>)".toRegex(), ">${string(R.string.events_start_zoom_meeting_button)}</a>")
            deepLinkHandler.handle(itemView.findViewById<TextView>(R.id.where_description), htmlLink.toHtml())
        } else {
            // A url without an anchor tag is wrapped by makeLink, with the localized button label
            // as the visible text.
            deepLinkHandler.handle(itemView.findViewById<TextView>(R.id.where_description),
                    string(R.string.events_start_zoom_meeting_button).makeLink(link))
        }
    }

    /**
     * Still clickable, but the presenter is told the entry is disabled. No underline is applied,
     * and the one hideWhere cleared earlier in this bind stays cleared.
     */
    private fun disableZoomLink() {
        isZoomButtonDisable = true
        itemView.findViewById<RelativeLayout>(R.id.where_layout).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(R.id.where_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter!!.onZoomLinkClick(isZoomButtonDisable)
            }
        })
        itemView.findViewById<ImageView>(R.id.where_icon).setImageResource(R.drawable.ic_zoom_disable)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            itemView.findViewById<TextView>(R.id.where_description).setTextColor(itemView.context.resources.getColor(R.color.disabled, itemView.context.theme))
        } else {
            itemView.findViewById<TextView>(R.id.where_description).setTextColor(itemView.context.resources.getColor(R.color.disabled))
        }
        itemView.findViewById<TextView>(R.id.where_description).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        itemView.findViewById<TextView>(R.id.where_description).text = string(R.string.events_start_zoom_meeting_button)
    }

    /**
     * With hasZoomSdk, taps go to the presenter. Otherwise the label is made into a link to
     * zoomLink, using an empty string when that is null.
     */
    private fun showZoomButton() {
        isZoomButtonDisable = false
        itemView.findViewById<RelativeLayout>(R.id.where_layout).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.where_icon).setImageResource(R.drawable.ic_zoom)
        itemView.findViewById<TextView>(R.id.where_description).let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            itemView.findViewById<TextView>(R.id.where_description).setTextColor(itemView.context.resources.getColor(R.color.links, itemView.context.theme))
        } else {
            itemView.findViewById<TextView>(R.id.where_description).setTextColor(itemView.context.resources.getColor(R.color.links))
        }
        itemView.findViewById<TextView>(R.id.where_description).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        itemView.findViewById<TextView>(R.id.where_description).text = string(R.string.events_start_zoom_meeting_button)
        // Assumes actualData is a StatusItem, which holds because refreshState only calls this
        // after its type check.
        if ((actualData as StatusItem).hasZoomSdk) {
            itemView.findViewById<RelativeLayout>(R.id.where_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter!!.onZoomLinkClick(isZoomButtonDisable)
                }
            })
        } else {
            deepLinkHandler.handle(itemView.findViewById<TextView>(R.id.where_description),
                    string(R.string.events_start_zoom_meeting_button).makeLink((actualData as StatusItem).zoomLink ?: ""))
        }
    }

    private fun showScores(scores: Int) {
        itemView.findViewById<TextView>(R.id.scores).visibility = View.VISIBLE
        // The count is passed twice: once to pick the plural form and once as the format argument.
        itemView.findViewById<TextView>(R.id.scores).text = quantityString(
                R.plurals.events_d_points_for_participation_text,
                scores,
                scores)
    }

    private fun hideScores() {
        itemView.findViewById<TextView>(R.id.scores).visibility = View.GONE
    }

    private fun showOwner(owner: String) {
        itemView.findViewById<RelativeLayout>(R.id.who_layout).visibility = View.VISIBLE
        // The owner text is parsed as HTML so deepLinkHandler can take over any links inside it.
        deepLinkHandler.handle(itemView.findViewById<TextView>(R.id.who_description), Html.fromHtml(owner))
    }

    private fun hideOwner() {
        itemView.findViewById<RelativeLayout>(R.id.who_layout).visibility = View.GONE
    }

    private fun showComment(comment: String) {
        itemView.findViewById<LinearLayout>(R.id.comment_layout).visibility = View.VISIBLE
        // Parsed as HTML for the same reason as the owner line.
        deepLinkHandler.handle(itemView.findViewById<TextView>(R.id.comment), Html.fromHtml(comment))
    }

    private fun hideComment() {
        itemView.findViewById<LinearLayout>(R.id.comment_layout).visibility = View.GONE
    }

    private fun showAddress(location: String) {
        itemView.findViewById<RelativeLayout>(R.id.where_layout).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.where_icon).setImageResource(R.drawable.ic_small_events_location)
        deepLinkHandler.handle(itemView.findViewById<TextView>(R.id.where_description), Html.fromHtml(location))
    }

    /**
     * Also clears the click listener and the underline, because the Zoom variants set them and the
     * address and link variants never reset them.
     */
    private fun hideWhere() {
        itemView.findViewById<RelativeLayout>(R.id.where_layout).visibility = View.GONE
        itemView.findViewById<RelativeLayout>(R.id.where_layout).setOnClickListener(null)
        itemView.findViewById<TextView>(R.id.where_description).let { it.paintFlags = it.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv() }
    }

    private fun showLink(url: String) {
        itemView.findViewById<RelativeLayout>(R.id.where_layout).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.where_icon).setImageResource(R.drawable.ic_small_events_link)
        deepLinkHandler.handle(itemView.findViewById<TextView>(R.id.where_description), Html.fromHtml(url))
    }

    /**
     * The label depends on withConfirmation, and background style 2 marks the sign-up look. The
     * button is re-enabled because a previous tap may have disabled it.
     */
    private fun showRegisterButton() {
        itemView.findViewById<LinearLayout>(R.id.button_layout).visibility = View.VISIBLE
        val item = actualData as StatusItem
        val button = itemView.findViewById<ElberexButton>(R.id.button)
        if (item.withConfirmation) {
            button.setText(string(R.string.events_sign_up_button_text))
        } else {
            button.setText(string(R.string.events_participate_button_text))
        }
        // Style 2 here versus 3 in showRejectButton is the only visual difference between the two
        // actions besides the label.
        button.setBackground(2)
        button.setOnClickListener(signUpClickListener)
        button.isEnabled = true
    }

    private fun hideButton() {
        itemView.findViewById<LinearLayout>(R.id.button_layout).visibility = View.GONE
    }

    /**
     * Reuses the same button view as sign-up, so the listener, label and style are all overwritten
     * here.
     */
    private fun showRejectButton() {
        itemView.findViewById<LinearLayout>(R.id.button_layout).visibility = View.VISIBLE
        val button = itemView.findViewById<ElberexButton>(R.id.button)
        button.setText(button.context.string(R.string.events_sign_off_button_text))
        button.setBackground(3)
        button.setOnClickListener(signOffClickListener)
        button.isEnabled = true
    }

    private fun setStatusCompleted() {
        setStatus(string(R.string.events_status_complete_text),
                R.drawable.ic_small_events_correct, R.color.correct)
    }

    private fun setStatusAccepted() {
        setStatus(string(R.string.events_status_i_am_going_text),
                R.drawable.ic_small_events_correct, R.color.correct)
    }

    /**
     * A zero deadline hides the status row instead of formatting epoch time. Otherwise the row
     * shows the formatted day and time with the warning icon.
     */
    private fun setStatusRegistrationEnds() {
        val item = actualData as StatusItem
        if (item.registerEndDate == 0L) {
            hideStatus()
        } else {
            setStatus(string(R.string.events_registration_closes_text,
                    timeFormatter.formatDay(item.registerEndDate),
                    timeFormatter.formatTime(item.registerEndDate)),
                    R.drawable.ic_small_events_warning, R.color.notStarted)
        }
    }

    private fun setWaitingConfirmationStatus() {
        setStatus(string(R.string.events_status_waiting_for_attendance_confirmation_text),
                R.drawable.ic_small_events_question, R.color.disabled)
    }

    private fun setStatusUnderConsideration() {
        setStatus(string(R.string.events_status_under_consideration_text),
                R.drawable.ic_small_events_question, R.color.disabled)
    }

    private fun setStatusDeclined() {
        setStatus(string(R.string.events_status_declined_text),
                R.drawable.ic_small_events_wrong, R.color.wrong)
    }

    private fun setStatusMissed() {
        setStatus(string(R.string.events_status_missed_text),
                R.drawable.ic_small_events_wrong, R.color.wrong)
    }

    /**
     * Uses a different drawable family (small_events_*) from the other status setters, as does
     * setStatusRegistrationClosed.
     */
    private fun setStatusIsOver() {
        setStatus(string(R.string.events_status_event_is_over_text),
                R.drawable.small_events_close, R.color.disabled)
    }

    private fun setStatusRegistrationClosed() {
        setStatus(string(R.string.events_registration_closed_error_text),
                R.drawable.small_events_wrong, R.color.wrong)
    }

    private fun showStatusCaption() {
        itemView.findViewById<TextView>(R.id.status_title).text = string(R.string.events_status_text)
    }

    /**
     * Overrides the caption set at the start of refreshState; the next bind restores the default
     * caption.
     */
    private fun showWarningCaption() {
        itemView.findViewById<TextView>(R.id.status_title).text = string(R.string.events_attention_text)
    }

    /**
     * One resolved color tints both the decoration strip and the text. The icon goes on the left,
     * and the zeros leave the other sides without drawables.
     */
    private fun setStatus(text: String, iconRes: Int, colorRes: Int) {
        val color = color(colorRes)
        itemView.findViewById<RelativeLayout>(R.id.status_layout).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.status_decoration).setBackgroundColor(color)
        val status = itemView.findViewById<TextView>(R.id.status_description)
        status.visibility = View.VISIBLE
        status.text = text
        status.setTextColor(color)
        status.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    /**
     * Hides the whole row, and setStatus makes it visible again, so every status setter reverses a
     * hide.
     */
    private fun hideStatus() {
        itemView.findViewById<RelativeLayout>(R.id.status_layout).visibility = View.GONE
    }
}
