/*
 * Builds the custom view for each bottom tab: it inflates the tab item layout, binds the pager
 * adapter's title for that position, and colors it by selection.
 */
package app.ui.edit

import editbottom.EditFragment
import android.view.LayoutInflater
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import midaza.bodyeditor.faceapp.R

class EditBottomTabConfigurator(private val owner: EditFragment) :
        TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // Without a pager adapter the tab keeps its default view.
            val adapter = owner.pagerAdapter ?: return
            val layoutInflater = LayoutInflater.from(owner.appContext)
            val view = layoutInflater.inflate(R.layout.item_edit_bottom_tab, null)
            val title = adapter.titles[position]
            // Selection comes from initialTabIndex, not from the tab's current state, so only the
            // initial tab gets primaryColor.
            val selected = position == owner.initialTabIndex
            (view as TabEditBottomItem).run {
                val primaryColor = if (selected) owner.primaryColor else owner.textPrimaryAlphaColor
                bindTitle(title)
                bind(primaryColor, selected)
            }
            tab.customView = view
        }
    }
