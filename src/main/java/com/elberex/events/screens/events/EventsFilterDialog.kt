/*
 * Shows a filter dialog with a visiting choice (necessary, unnecessary or any) and a participation
 * choice (online, offline, zoom or any). The radio buttons are preset from a BooleanArray indexed
 * by the companion constants. Done reads back one index per group and passes them to onDoneClick,
 * while cancel only dismisses. Each call to show builds the view, the title and the buttons before
 * calling super.show().
 */
package com.elberex.events.screens.events

import android.content.Context
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import com.elberex.core.string
import com.elberex.events.R

class EventsFilterDialog(context: Context, val isPlans: Boolean) : AlertDialog(context) {

    /**
     * These index into selected and are also the values sent to onDoneClick, so callers decode the
     * result with the same numbers.
     */
    companion object {
        const val NECESSARY_INDEX = 0
        const val UNNECESSARY_INDEX = 1
        const val ONLINE_INDEX = 2
        const val OFFLINE_INDEX = 3
        const val ZOOM_INDEX = 4
    }

    /**
     * selected needs at least four entries. It needs a fifth when online and offline are not both
     * true, because only then is ZOOM_INDEX read.
     */
    fun show(selected:BooleanArray, onDoneClick: (visiting: Int, participation: Int) -> Unit) {
        val view = View.inflate(context, R.layout.dialog_events_filter, null)

        if(isPlans){
            view.findViewById<RadioButton>(R.id.participation_zoom).visibility = View.GONE
        }

        // If both flags are true, the dialog shows "any". For example, [true, true, false, true,
        // false] checks visiting_any and participation_offline. If both flags are false, no
        // visiting button is set here.
        if(selected[NECESSARY_INDEX] && selected[UNNECESSARY_INDEX]){
            view.findViewById<RadioButton>(R.id.visiting_any).isChecked = true
        }else{
            view.findViewById<RadioButton>(R.id.visiting_necessary).isChecked = selected[NECESSARY_INDEX]
            view.findViewById<RadioButton>(R.id.visiting_unnecessary).isChecked = selected[UNNECESSARY_INDEX]
        }

        if(selected[ONLINE_INDEX] && selected[OFFLINE_INDEX]){
            view.findViewById<RadioButton>(R.id.participation_any).isChecked = true
        }else{
            view.findViewById<RadioButton>(R.id.participation_online).isChecked = selected[ONLINE_INDEX]
            view.findViewById<RadioButton>(R.id.participation_offline).isChecked = selected[OFFLINE_INDEX]
            view.findViewById<RadioButton>(R.id.participation_zoom).isChecked = selected[ZOOM_INDEX]
        }

        setTitle(R.string.events_filter_filter_events_text)

        setView(view)

        setButton(BUTTON_NEGATIVE,
                context.string(R.string.common_cancel_button)) { _, _ ->
            dismiss() }

        // -1 stands for "any" in both groups
        setButton(BUTTON_POSITIVE,
                context.string(R.string.common_done_button)) { _, _ ->
            val visiting = when {
                // The buttons are tested in order and the first checked one wins. If "any" is
                // checked, or nothing is, the result is -1.
                view.findViewById<RadioButton>(R.id.visiting_necessary).isChecked -> NECESSARY_INDEX
                view.findViewById<RadioButton>(R.id.visiting_unnecessary).isChecked -> UNNECESSARY_INDEX
                else -> -1
            }
            val participation = when {
                view.findViewById<RadioButton>(R.id.participation_online).isChecked -> ONLINE_INDEX
                view.findViewById<RadioButton>(R.id.participation_offline).isChecked -> OFFLINE_INDEX
                view.findViewById<RadioButton>(R.id.participation_zoom).isChecked -> ZOOM_INDEX
                else -> -1
            }
            // The dialog does not call dismiss here, unlike the cancel button.
            onDoneClick(visiting, participation)
        }

        super.show()
    }
}
