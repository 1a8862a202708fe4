package app.ui.edit

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import midaza.bodyeditor.faceapp.R

/**
 * Eye sub-tabs of MakeupEyeFragment: each tab shows the pager adapter's title, and only the tab at
 * selectedPosition starts selected.
 */
class MakeupSubTabConfigurator(private val fragment: MakeupEyeFragment, private val selectedPosition: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        // Without a pager adapter the tab keeps its default view.
        val adapter = fragment.editAdapter ?: return
        val tabCustomView = LayoutInflater.from(fragment.getHostContext()).inflate(R.layout.item_makeup_sub_tab, null)
        val tvTabTitle = tabCustomView.findViewById<TextView>(R.id.tab_title)
        tvTabTitle.text = adapter.titles[i]
        MakeupEyeFragment.applyTabTextColor(fragment, tvTabTitle, i == selectedPosition)
        tab.customView = tabCustomView
    }
}
