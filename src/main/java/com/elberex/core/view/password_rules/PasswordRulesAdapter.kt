/*
 * Shows password rules as plain text rows in a RecyclerView. setItems replaces the whole list and
 * redraws it, onCreateViewHolder builds each row's TextView in code, and onBindViewHolder sets the
 * row's text and a colour chosen from the rule's RuleStatus.
 */
package com.elberex.core.view.password_rules

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.R

/**
 * Lists the password rules, each coloured by its state: kept (correct colour), broken (wrong
 * colour) or not checked (disabled colour).
 */
class PasswordRulesAdapter<P>(val presenter: P) : RecyclerView.Adapter<PasswordRulesAdapter.RuleHolder>() {

    /**
     * The adapter owns this list, and setItems copies the caller's list into it. Later changes to
     * the caller's list therefore do not show until setItems is called again.
     */
    private val items = mutableListOf<PasswordRuleItem>()

    fun setItems(list: List<PasswordRuleItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleHolder {
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            // This is 4 dp turned into pixels, so a density of 2.0 gives 8 px above and below each
            // row.
            val padding = (4 * resources.displayMetrics.density).toInt()
            setPadding(0, padding, 0, padding)
        }
        return RuleHolder(text)
    }

    override fun onBindViewHolder(holder: RuleHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.text
        // RuleStatus.of maps any unknown success value to NONE. A value such as 5 is therefore
        // drawn in the disabled colour and does not fail.
        val color = when (RuleStatus.of(item.success)) {
            RuleStatus.VALID -> R.color.correct
            RuleStatus.INVALID -> R.color.wrong
            RuleStatus.NONE -> R.color.disabled
        }
        holder.text.setTextColor(ContextCompat.getColor(holder.text.context, color))
    }

    /** One rule's row. */
    class RuleHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
