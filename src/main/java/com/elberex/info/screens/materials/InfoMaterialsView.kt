/*
 * A list screen under the info drawer title; the presenter fills it through setData, which
 * replaces the adapter's rows.
 */
package com.elberex.info.screens.materials

import com.elberex.core.data.ComponentData
import com.elberex.info.R
import com.elberex.info.screens.materials.adapters.InfoMaterialsAdapter
import com.elberex.screens.android.screen.list.AndroidListView

class InfoMaterialsView : AndroidListView<InfoMaterialsPresenter, InfoMaterialsAdapter>() {

    override fun getLayoutId(): Int = R.layout.screen_info_materials

    override fun getTitle(): String = context.getString(R.string.drawer_infos)

    /**
     * The presenter serves as both the row listener and the favourite listener.
     */
    override fun createAdapter(): InfoMaterialsAdapter = InfoMaterialsAdapter(presenter, presenter)

    fun setData(items: List<ComponentData>) {
        adapter.setItems(items)
    }
}
