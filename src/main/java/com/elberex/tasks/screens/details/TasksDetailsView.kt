/*
 * Builds the task details page from a TaskDto and passes its taps to the presenter. showTask adds
 * one EditText per field and records it by field id in a map. The send button, setValue and
 * markRejected all work through that map, so they only reach inputs of the task shown last. Errors
 * appear as long notifications anchored to the screen's root view.
 */
package com.elberex.tasks.screens.details

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.services.Notifier
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.tasks.R
import com.elberex.tasks.data.api.response.TaskDto

class TasksDetailsView : AndroidView<TasksDetailsPresenter>() {

    /**
     * Field id to its input, refilled by each showTask; ids missing from it are skipped by
     * setValue and markRejected.
     */
    private val inputs = mutableMapOf<Int, EditText>()

    override fun getLayoutId(): Int = R.layout.screen_tasks_details

    override fun getTitle(): String = context.getString(R.string.tasks_section_title)

    override fun bindView(root: View) {
        root.findViewById<View>(R.id.description_btn).setOnClickListener { presenter.onDescriptionClick() }
        root.findViewById<View>(R.id.send_btn).setOnClickListener {
            // Reads the texts at tap time, e.g. {7: "abc", 9: ""}; an empty input is sent as an
            // empty string, and before any showTask the map is empty.
            presenter.onSendClick(inputs.mapValues { it.value.text.toString() })
        }
    }

    /**
     * The name, the description button, and an input per field in the fields' order, hinted by
     * the field's name; a field open to scanning has a scan button beside its input.
     */
    fun showTask(task: TaskDto) {
        root.findViewById<TextView>(R.id.task_name).text = task.name
        val fields = root.findViewById<LinearLayout>(R.id.fields)
        // Both the views and the map are cleared, so showing a task again does not stack a second
        // set of rows or keep inputs of dropped fields.
        fields.removeAllViews()
        inputs.clear()
        // A null field list gives no inputs; sortedBy is stable, so fields with equal order keep
        // their list order.
        task.fields.orEmpty().sortedBy { it.order }.forEach { field ->
            val input = EditText(context).apply { hint = field.name }
            inputs[field.id] = input
            // Only an isScanAvailable of exactly 1 gets the row; the input's zero width with
            // weight 1 leaves the button its own width and gives the input the rest.
            fields.addView(if (field.isScanAvailable != 1) input else LinearLayout(context).apply {
                addView(input, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                addView(Button(context).apply {
                    setText(R.string.tasks_scan_button_text)
                    setOnClickListener { presenter.onScanClick(field.id) }
                })
            })
        }
        // Both buttons are set visible here, once a task's inputs exist.
        root.findViewById<View>(R.id.description_btn).visibility = View.VISIBLE
        root.findViewById<View>(R.id.send_btn).visibility = View.VISIBLE
    }

    fun setValue(id: Int, value: String) {
        inputs[id]?.setText(value)
    }

    fun markRejected(ids: Collection<Int>) {
        ids.forEach { inputs[it]?.error = context.getString(R.string.tasks_field_rejected_text) }
    }

    fun showError(text: String) {
        Notifier.notify(root, text, Notifier.Length.LONG)
    }

    fun showNetworkError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }
}
