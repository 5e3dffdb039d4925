/*
 * Android view of the event details screen. It hands rows to EventDetailsAdapter, turns presenter
 * calls into toasts and dialogs, and sends menu taps and dialog answers back to the presenter. The
 * calendar menu stays hidden until enableCalendar sets the flag and asks the activity to rebuild
 * its menu. Adding to the calendar asks for calendar read and write permissions, and only after
 * the user confirms in the dialog.
 */
package com.elberex.events.screens.details

import android.Manifest
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elberex.R
import com.elberex.core.services.events.EventDto
import com.elberex.core.utils.requestPermissions
import com.elberex.screens.android.screen.list.AndroidListView
import javax.inject.Inject

/**
 * Lists the rows of an event and shows its dialogs and messages; the calendar action sits in the
 * action bar once enabled.
 */
class EventDetailsView @Inject constructor() : AndroidListView<EventDetailsPresenter, EventDetailsAdapter>() {

    private var calendarEnabled = false

    override fun getLayoutId(): Int = R.layout.screen_event_details

    override fun createAdapter(): EventDetailsAdapter = EventDetailsAdapter(presenter)

    /**
     * Gives 0 in place of the menu resource until enableCalendar has run.
     */
    override val menuResourceId: Int
        get() = if (calendarEnabled) R.menu.menu_event_details else 0

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_add_to_calendar) {
            presenter.onAddToCalendarClick()
            return true
        }
        return false
    }

    fun setItems(items: List<Any>) {
        adapter.setItems(items)
    }

    fun enableCalendar() {
        calendarEnabled = true
        // invalidateOptionsMenu makes the activity rebuild its options menu. Without it, the menu
        // built earlier stays and the calendar item does not appear.
        activity?.invalidateOptionsMenu()
    }

    fun showError(error: Throwable) {
        // An EventException puts the server's code into the message. Any other error is reported
        // as a connection failure.
        val text = if (error is EventException) {
            context.getString(R.string.events_error_text, error.code)
        } else {
            context.getString(R.string.common_internet_connect_error_alert_text)
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    fun showSuccessSignUp(name: String?) {
        // A null name leaves an empty place in the message.
        Toast.makeText(context, context.getString(R.string.events_signed_up_text, name ?: ""), Toast.LENGTH_LONG).show()
    }

    fun showAddToCalendarDialog(name: String?) {
        AlertDialog.Builder(activity)
            .setMessage(context.getString(R.string.events_add_to_calendar_question, name ?: ""))
            .setPositiveButton(R.string.common_done_button) { _, _ ->
                requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
                    // The presenter is called only when the permission request reports success. A
                    // refusal does nothing.
                    if (it) presenter.addEventToCalendar()
                }
            }
            .setNegativeButton(R.string.common_cancel_button, null)
            .show()
    }

    fun showSuccesFullyAdded() {
        Toast.makeText(context, R.string.events_added_to_calendar_text, Toast.LENGTH_LONG).show()
    }

    /**
     * Confirming sends the event's id back to the presenter to sign up, and cancelling does
     * nothing.
     */
    fun showSignUpDialog(event: EventDto) {
        AlertDialog.Builder(activity)
            .setMessage(context.getString(R.string.events_sign_up_question, event.getName() ?: ""))
            .setPositiveButton(R.string.events_participate_button_text) { _, _ -> presenter.onSignUpFromDiologClick(event.getId()) }
            .setNegativeButton(R.string.common_cancel_button, null)
            .show()
    }

    fun showNoEnterDialog() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.events_no_enter_text)
            .setPositiveButton(R.string.common_done_button, null)
            .show()
    }
}
