/*
 * Draws an attestation list by inflating views straight into a LinearLayout, without an adapter.
 * showItems clears the layout and rebuilds it from the component sections, and showError shows a
 * long notifier message. Each section's TitleComponent gives a header and its ListComponent holds
 * the rows. Each row's components decide its icon, texts, status marks and dimming.
 */
package com.elberex.attestation.screens.common.list

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.elberex.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TitleComponent
import com.elberex.core.services.CodeException
import com.elberex.core.services.Notifier
import com.elberex.core.view.StatusTextView
import com.elberex.screens.android.screen.base.AndroidView

/**
 * The sections of an attestation list, each its title and its rows: icon, title, description and
 * the marks (new, then the status); a locked row is dimmed.
 */
class AttestationListView(@StringRes private val titleId: Int) : AndroidView<AttestationListPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_attestation_list

    override fun bindView(root: View) {
    }

    override fun getTitle(): String = context.getString(titleId)

    /**
     * The presenter calls this once for each result, stored and then synced.
     */
    fun showItems(sections: List<ComponentData>) {
        val list = root.findViewById<LinearLayout>(R.id.attestation_list)
        // Each call replaces everything, so the stored rows and then the synced rows can be shown
        // in turn without duplicates.
        list.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (section in sections) {
            val title = inflater.inflate(R.layout.item_title, list, false) as TextView
            title.text = (section.data[TitleComponent::class.java] as? TitleComponent)?.title
            list.addView(title)
            // Every section must carry a ListComponent, because this cast is not optional; the
            // other components are all optional.
            for (item in (section.data[ListComponent::class.java] as ListComponent).list) {
                val row = inflater.inflate(R.layout.item_attestation, list, false)
                (item.data[ImageErrorComponent::class.java] as? ImageErrorComponent)?.let {
                    // The icon is set only when the row has an ImageErrorComponent; otherwise the
                    // layout's own image stays.
                    row.findViewById<ImageView>(R.id.attestation_icon).setImageResource(it.errorResource)
                }
                row.findViewById<TextView>(R.id.attestation_title).text =
                    (item.data[TitleComponent::class.java] as? TitleComponent)?.title
                row.findViewById<TextView>(R.id.attestation_description).text =
                    (item.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description
                val marks = row.findViewById<LinearLayout>(R.id.attestation_marks)
                val statuses = (item.data[StatusComponent::class.java] as? StatusComponent)?.statusMaterials.orEmpty()
                // The NEW mark comes first, and only when the row holds IsNewComponent; the row's
                // statuses follow in their order.
                for (status in listOfNotNull(StatusMaterial.NEW.takeIf { IsNewComponent in item }) + statuses) {
                    // NONE entries are skipped, so a status list of just [NONE] gives no mark.
                    if (status != StatusMaterial.NONE) {
                        marks.addView(StatusTextView(context).apply {
                            setStatus(status)
                            invalidateText(false)
                        })
                    }
                }
                if (IsLockComponent in item) {
                    // A locked row is still added, only drawn at half opacity.
                    row.alpha = 0.5f
                }
                list.addView(row)
            }
        }
    }

    fun showError(e: Throwable) {
        // A CodeException shows its own message. Any other error, or a CodeException whose message
        // is null, shows the internet-connection alert text.
        Notifier.notify(
            root,
            (e as? CodeException)?.message ?: context.getString(R.string.common_internet_connect_error_alert_text),
            Notifier.Length.LONG
        )
    }
}
