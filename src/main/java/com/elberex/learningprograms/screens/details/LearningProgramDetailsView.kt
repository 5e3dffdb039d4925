/*
 * Renders a program's details into the plain layout as a flat column of views, rebuilt on each
 * call to show. The ComponentData is read two levels deep. The top list gives the sections, each
 * with an optional title. Each section's list gives the rows: a certificate row shows a fixed
 * label, a locked row shows plain text, and any other row is a button that reports the click to
 * the presenter.
 */
package com.elberex.learningprograms.screens.details

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.data.CertificateComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TitleComponent
import com.elberex.learning_programs.R
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/**
 * The plain form of a program's details: its name, then the certificate and each section's title
 * followed by its materials (title, description, status); a material that is not locked is a
 * button.
 */
class LearningProgramDetailsView @Inject constructor() : AndroidView<LearningProgramDetailsPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_plain

    @Suppress("EmptyFunctionBlock")
    override fun bindView(root: View) {
    }

    fun show(name: String?, program: ComponentData) {
        root.findViewById<TextView>(R.id.plain_title).text = name
        val rows = root.findViewById<LinearLayout>(R.id.plain_actions)
        // Cleared first because show runs again when the server's program arrives; otherwise the
        // rows would be added twice.
        rows.removeAllViews()
        for (item in program.list()) {
            (item.data[TitleComponent::class.java] as? TitleComponent)?.let { rows.addView(TextView(context).apply { text = it.title }) }
            for (row in item.list()) {
                rows.addView(
                    when {
                        // The certificate check comes before the lock check, so a certificate row
                        // is never a button.
                        row.data[CertificateComponent::class.java] != null -> TextView(context).apply { setText(R.string.lp_certificate) }
                        IsLockComponent in row -> TextView(context).apply { text = row.text() }
                        else -> Button(context).apply {
                            text = row.text()
                            setTextColor(0xFFFFFFFF.toInt())
                            setBackgroundResource(R.drawable.shape_button_background_filled)
                            setOnClickListener { presenter.onMaterialClick(row) }
                        }
                    }
                )
            }
        }
    }

    private fun ComponentData.list(): List<ComponentData> = (data[ListComponent::class.java] as? ListComponent)?.list.orEmpty()

    /**
     * Puts the title, a non-empty description and the statuses other than NONE on separate lines.
     * For example, a title with an empty description and only NONE statuses gives just the title.
     */
    private fun ComponentData.text(): String = listOfNotNull(
        (data[TitleComponent::class.java] as? TitleComponent)?.title,
        (data[DescriptionComponent::class.java] as? DescriptionComponent)?.description?.takeIf { it.isNotEmpty() },
        (data[StatusComponent::class.java] as? StatusComponent)?.statusMaterials?.filter { it != StatusMaterial.NONE }?.joinToString()?.takeIf { it.isNotEmpty() }
    ).joinToString("\n")
}
