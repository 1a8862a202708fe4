/*
 * Builds a custom tab view for each tab of the makeup pager, labelled from the pager adapter. The
 * tab at the position given at construction is styled as selected.
 */
package app.ui.edit

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import midaza.bodyeditor.faceapp.R

class MakeupSubTabConfigurator2(private val fragment: MakeupMarkFragment, private val selectedPosition: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        val ths = fragment
        // Without a pager adapter the tab keeps its default view.
        if (ths.pagerAdapter == null) return

        val tabCustomView = LayoutInflater.from(ths.getHostContext()).inflate(R.layout.item_makeup_sub_tab, null)
        val tvTabTitle = tabCustomView.findViewById<TextView>(R.id.tab_title)
        tvTabTitle.text = ths.pagerAdapter!!.markLabels[i]

        if (i == selectedPosition) {
            MakeupMarkFragment.updateTabState(ths, tvTabTitle, true)
        } else {
            MakeupMarkFragment.updateTabState(ths, tvTabTitle, false)
        }

        tab.customView = tabCustomView
    }


}
