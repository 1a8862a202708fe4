package app.ui.edit

import android.view.LayoutInflater
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import midaza.bodyeditor.faceapp.R

/**
 * Tabs of the hair page: one TabEditBottomItem per pager page, titled from hairAdapter; the tab at
 * currentPosition starts in the active colour, the others inactive (MenuTabSelectedListener
 * recolours them on selection).
 */
class TabConfigurator(private val owner: HairFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // With no adapter the tab keeps its default view.
        val adapter = owner.hairAdapter ?: return
        val tabItem = LayoutInflater.from(owner.requireContext())
            .inflate(R.layout.item_edit_bottom_tab, null) as TabEditBottomItem
        val isSelected = position == owner.currentPosition
        tabItem.bindTitle(adapter.pageTitles[position])
        tabItem.bind(if (isSelected) owner.activeColor else owner.inactiveColor, isSelected)
        tab.customView = tabItem
    }
}
