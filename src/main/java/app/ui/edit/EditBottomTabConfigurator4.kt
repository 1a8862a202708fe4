/*
 * Builds the custom view for each bottom tab as the tab mediator configures it. The title comes
 * from the owner's adapter, and only the owner's current tab is marked selected.
 */
package app.ui.edit

import android.view.LayoutInflater
import android.view.View
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import midaza.bodyeditor.faceapp.R

class EditBottomTabConfigurator4(private val owner: TabEditFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // If there is no adapter yet, the tab keeps its default view.
        val adapter = owner.adapter ?: return
        val root: View = LayoutInflater.from(owner.getAppContext()).inflate(R.layout.item_edit_bottom_tab, null)
        val tabItem = root.findViewById<TabEditBottomItem>(R.id.tab_item)
        val title = adapter.titles[position]
        // Only the tab at currentTab gets selectedRes; every other tab gets normalRes.
        val isSelect = position == owner.currentTab
        // The new-feature key list is cleared before bind, so an empty list is passed for every
        // tab.
        tabItem.setNewFeatureKeyList(emptyList())
        tabItem.bind(if (isSelect) owner.selectedRes else owner.normalRes, isSelect)
        tabItem.bindTitle(title)
        tab.setCustomView(root)
    }
}
