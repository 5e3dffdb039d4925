/*
 * Binds a TitleItem into the title row of the event details screen, filling in the tags, the title
 * text and a date block. It gets calendarData and linkUtils from the application assembly once,
 * when the holder is built. calendarData keeps state, so setTarget must run before isToday and the
 * getTarget calls. The tags are shown or hidden in a set order, so a later check can hide a tag
 * that an earlier step showed.
 */
package com.elberex.events.screens.details.holders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.data.StatusMaterial
import com.elberex.core.string
import com.elberex.core.utils.LinkUtils
import com.elberex.core.view.StatusTextView
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.EventsCalendarData
import com.elberex.events.screens.details.TitleItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventTitleViewHolder(view: View, presenter: EventDetailsPresenter) : ScreenViewHolder<Any?, EventDetailsPresenter>(view, presenter) {

    private val calendarData: EventsCalendarData = BaseApp.getApplication().assembly.getInstance(EventsCalendarData::class.java)
    private val linkUtils: LinkUtils = BaseApp.getApplication().assembly.getInstance(LinkUtils::class.java)

    override fun refreshState(actualData: Any?) {

        // Data of any other type is ignored, and the views keep whatever the previous bind set on
        // them.
        if (actualData is TitleItem) {

            itemView.findViewById<StatusTextView>(R.id.status).status = StatusMaterial.CHECKED_NOT_ACTIVE
            // types 2 and 3 are online events, 3 being a Zoom event
            itemView.findViewById<StatusTextView>(R.id.status).text = if (actualData.type == 2 || actualData.type == 3) string(R.string.events_tag_online_text) else string(R.string.events_tag_offline_text)
            // The status tag is first made visible on every bind, so a holder reused after hiding
            // it shows it again. The checks below may then hide it.
            itemView.findViewById<StatusTextView>(R.id.status).visibility = View.VISIBLE
            if(linkUtils.isZoomLink(actualData.url)){
                itemView.findViewById<StatusTextView>(R.id.status).visibility = View.GONE
            }
            itemView.findViewById<StatusTextView>(R.id.type).status = StatusMaterial.NEW
            itemView.findViewById<StatusTextView>(R.id.zoom).status = StatusMaterial.CHECKED_NOT_ACTIVE
            // For example, type 3 shows zoom and hides status, even though status was just given
            // the online text. Another type whose url passes isZoomLink also shows zoom, and
            // status is already hidden by the check above. Any other case hides zoom.
            if (actualData.type == 3){
                itemView.findViewById<StatusTextView>(R.id.zoom).visibility = View.VISIBLE
                itemView.findViewById<StatusTextView>(R.id.status).visibility = View.GONE
            }else if (linkUtils.isZoomLink(actualData.url)){
                itemView.findViewById<StatusTextView>(R.id.zoom).visibility = View.VISIBLE
            }else{
                itemView.findViewById<StatusTextView>(R.id.zoom).visibility = View.GONE
            }
            // The type tag, styled NEW, appears only for required events.
            if(actualData.isRequired){
                itemView.findViewById<StatusTextView>(R.id.type).visibility = View.VISIBLE
            }else{
                itemView.findViewById<StatusTextView>(R.id.type).visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.name).text = actualData.title
            // This must run before isToday and the getters below, because they read the target set
            // here.
            calendarData.setTarget(actualData.date)
            // isToday is tested before date > 0, so a date counted as today always gets the
            // compact time-only layout. Other positive dates show the day, month name and time. A
            // date of zero or less hides both layouts.
            if(calendarData.isToday()){
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.time_today).text = calendarData.getTargetTimeString()

            }else if (actualData.date > 0){
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.day).text = calendarData.getTargetDay().toString()
                itemView.findViewById<TextView>(R.id.month).text = calendarData.getTargetMonthName()
                itemView.findViewById<TextView>(R.id.time).text = calendarData.getTargetTimeString()
            }else{
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.GONE
            }
        }
    }
}
