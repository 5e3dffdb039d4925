package com.elberex.core.screens

import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.presenter.Presenter
import com.google.android.material.tabs.TabLayout

/**
 * The view of a [PagerAndroidScreen]: one tab per page, titled with the page's title (a dual
 * pane's: its left screen's) and its count of new items, when there are any, above the selected
 * page.
 */
abstract class PagerAndroidView<PRESENTER : Presenter<*, *, *, *>> : AndroidView<PRESENTER>() {

    private lateinit var tabs: TabLayout
    private lateinit var pages: ViewGroup
    private val titles = mutableListOf<String>()
    private val counts = mutableMapOf<Int, Int>()

    override fun getLayoutId(): Int = R.layout.screen_pager

    override fun bindView(root: View) {
        tabs = root.findViewById(R.id.pager_tabs)
        pages = root.findViewById(R.id.pager_container)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (presenter.screen as PagerAndroidScreen<*, *, *, *, *>).selectPage(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /** Makes the tabs and page views once; later calls change nothing. */
    fun setPages(screens: List<Screen<*, *, *, *, *>>, selected: Int) {
        if (titles.isNotEmpty()) return
        screens.forEachIndexed { index, screen ->
            screen.attachTo(pages, activity)
            screen.view.root.visibility = View.GONE
            titles.add(((screen as? DualPaneScreen<*, *, *, *, *>)?.title ?: screen.view.title) ?: "")
            tabs.addTab(tabs.newTab().setText(tabText(index)), index == selected)
        }
        tabs.visibility = if (screens.size > 1) View.VISIBLE else View.GONE
    }

    fun selectPage(position: Int) {
        tabs.getTabAt(position)?.select()
    }

    fun showPage(screen: Screen<*, *, *, *, *>) {
        screen.view.root?.visibility = View.VISIBLE
    }

    fun hidePage(screen: Screen<*, *, *, *, *>) {
        screen.view.root?.visibility = View.GONE
    }

    /** Shows the count of new items on the tab at position (none for 0). */
    fun changeIsNew(position: Int, count: Int) {
        counts[position] = count
        tabs.getTabAt(position)?.text = tabText(position)
    }

    private fun tabText(position: Int): String {
        val count = counts[position] ?: 0
        val title = titles.getOrElse(position) { "" }
        return if (count > 0) "$title ($count)" else title
    }
}
