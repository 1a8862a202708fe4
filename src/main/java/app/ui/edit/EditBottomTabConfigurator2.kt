/*
 * Builds each tab of the background cutout bottom bar from an inflated tab item, titled from the
 * fragment's adapter by position. Tab 0 starts selected in `primaryColor`, and every other tab
 * uses `textPrimaryAlpha`. No custom view is set while the adapter is null.
 */
package app.ui.edit

import android.view.LayoutInflater
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import midaza.bodyeditor.faceapp.R

class EditBottomTabConfigurator2(
    private val owner: BackgroundCutoutFragment
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        if (owner.backgroundAdapter == null) return
        val inflater = LayoutInflater.from(owner.appContext)
        val tabView = inflater.inflate(R.layout.item_edit_bottom_tab, null)
        val tabAdapter = owner.backgroundAdapter!!
        val title = tabAdapter.tabTitles[position]
        val tabItem = tabView as TabEditBottomItem
        val isSelected = position == 0
        tabItem.bindTitle(title)
        tabItem.bind(if (!isSelected) owner.textPrimaryAlpha else owner.primaryColor, isSelected)
        tab.customView = tabView
    }
}
