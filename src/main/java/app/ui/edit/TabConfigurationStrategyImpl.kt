/*
 * Builds each makeup tab's custom view. It inflates the bottom tab layout, binds the owner's theme
 * colour and the adapter's title for that position, and sets the view on the tab.
 */
package app.ui.edit

import android.view.LayoutInflater
import app.editor.adapter.MakeupPagerAdapter
import com.alnolix.midaza.databinding.FragmentBottomMakeupBinding
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import midaza.bodyeditor.faceapp.R

class TabConfigurationStrategyImpl(private val owner: MakeupFragment) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Tabs keep no custom view when the pager adapter is not a MakeupPagerAdapter.
        val adapter: MakeupPagerAdapter = owner.binding.makeupViewPager.adapter as? MakeupPagerAdapter ?: return
        val tabView = LayoutInflater.from(owner.getAppContext())
            .inflate(R.layout.item_edit_bottom_tab, null)
        val tabItem = tabView.findViewById<TabEditBottomItem>(R.id.tab_item)
        // position must be within titles, or the indexing throws.
        val title = adapter.titles[position]
        tabItem.setNewFeatureKeyList(null)
        tabItem.bind(owner.themeColor, false)
        tabItem.bindTitle(title)
        tab.customView = tabView
    }
}
