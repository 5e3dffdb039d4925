/*
 * Shows a bottom sheet saying that learning material is not available in this app version. It uses
 * one layout for a tap on a single material and another for downloading materials, chosen from the
 * presenter's arguments. Views are looked up lazily from root, and each of four init methods fills
 * the icon, title, subtitle and buttons for one case and sends button clicks back to the
 * presenter. fadeIn and fadeOut swap which of container and placeholder is visible.
 */
package com.elberex.learningprograms.screens.material_not_available

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.bottom_sheet.BottomSheetView
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButtonView
import com.elberex.learning_programs.R
import com.elberex.learningprograms.services.LearningProgramStringProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MaterialNotAvailableView : BottomSheetView<MaterialNotAvailablePresenter>() {

    /**
     * Fetched from the application's assembly as soon as the view is constructed, not lazily like
     * the views below.
     */
    private val stringProvider: LearningProgramStringProvider =
        BaseApp.getApplication().assembly.getInstance(LearningProgramStringProvider::class.java)

    private val container: View by lazy { root.findViewById(R.id.container) }
    private val icon: ImageView by lazy { root.findViewById(R.id.icon) }
    private val titleText: TextView by lazy { root.findViewById(R.id.title) }
    private val subtitleText: TextView by lazy { root.findViewById(R.id.subtitle) }
    private val commonButton: ElberexButtonView by lazy { root.findViewById(R.id.common_button) }
    /**
     * Nullable and only touched with safe calls, so on a layout without download_button the lines
     * using it do nothing.
     */
    private val downloadButton: TextView? by lazy { root.findViewById(R.id.download_button) }
    private val placeholder: View by lazy { root.findViewById(R.id.placeholder) }


    /**
     * presenter.arguments must be set before the layout is requested: fromMaterial true gives the
     * tap layout, false the download layout.
     */
    override fun getLayoutId(): Int = if (presenter.arguments.fromMaterial)
        R.layout.screen_material_tap_not_available
    else
        R.layout.screen_material_download_not_available

    override fun isTransparent(): Boolean = true

    override fun isAutoExpandable(): Boolean = false

    override fun bindView(view: View) {
        hideHead()
    }

    /**
     * Hides the content behind the placeholder and expands the sheet; fadeOut swaps the visibility
     * back but leaves the sheet state as it is.
     */
    override fun fadeIn(view: View) {
        container.visibility = View.INVISIBLE
        placeholder.visibility = View.VISIBLE
        setStateBottomSheet(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun fadeOut(view: View) {
        container.visibility = View.VISIBLE
        placeholder.visibility = View.INVISIBLE
    }

    /**
     * Tap case with an update available: the common button calls onUpdateClick and the download
     * button is hidden.
     */
    fun initUpdateAvailableFields() {
        icon.setImageDrawable(TintUtils.setDrawableTint(icon.context, R.drawable.ic_update, R.color.secondary))
        titleText.text = stringProvider.updateAppText
        subtitleText.text = stringProvider.materialWillBeAvailableInNewVersionText
        commonButton.text = stringProvider.updateText
        commonButton.setOnClickListener { presenter.onUpdateClick() }
        downloadButton?.visibility = View.GONE
    }

    /**
     * Only this method hides subtitleText, and no init method shows it again, so it stays hidden
     * if another init method runs later on the same view.
     */
    fun initUpdateNotAvailableFields() {
        icon.setImageDrawable(TintUtils.setDrawableTint(context, R.drawable.ic_feature, R.color.secondary))
        titleText.text = stringProvider.materialWillBeAvailableInNextVersionsText
        subtitleText.visibility = View.GONE
        commonButton.text = stringProvider.confirmText
        commonButton.setOnClickListener { presenter.back() }
        downloadButton?.visibility = View.GONE
    }

    /**
     * Download case with an update available: both buttons are shown, one for updating and one for
     * downloading what is available now.
     */
    fun initUpdateAvailableOnDownloadMaterialsFields() {
        icon.setImageDrawable(TintUtils.setDrawableTint(icon.context, R.drawable.ic_update, R.color.secondary))
        titleText.text = stringProvider.updateAppText
        subtitleText.text = stringProvider.notAllMaterialAvailableInCurrentVersion
        commonButton.text = stringProvider.updateText
        commonButton.setOnClickListener { presenter.onUpdateClick() }
        downloadButton?.visibility = View.VISIBLE
        downloadButton?.text = stringProvider.downloadAvailableMaterialsText
        downloadButton?.setOnClickListener { presenter.onDownloadClick() }
    }

    /**
     * No update possible: commonButton is hidden and nothing shows it again, so downloading the
     * available materials is the only action left.
     */
    fun initUpdateNotAvailableOnDownloadMaterialsFields() {
        icon.setImageDrawable(
            TintUtils.setDrawableTint(
                icon.context,
                R.drawable.ic_exclamation_in_circle,
                R.color.secondary
            )
        )
        titleText.text = stringProvider.someMaterialsNotAvailableText
        subtitleText.text = stringProvider.fixInNearTimeText
        commonButton.visibility = View.GONE
        downloadButton?.visibility = View.VISIBLE
        downloadButton?.text = stringProvider.downloadAvailableMaterialsText
        downloadButton?.setOnClickListener { presenter.onDownloadClick() }
    }
}
