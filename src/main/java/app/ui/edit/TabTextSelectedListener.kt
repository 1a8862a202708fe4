/*
 * Recolours the title text of the makeup eye fragment's tabs through
 * MakeupEyeFragment.applyTabTextColor. A selected tab's tab_title gets the selected style and an
 * unselected one gets the other style, while reselection does nothing.
 */
package app.ui.edit

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import midaza.bodyeditor.faceapp.R

internal class TabTextSelectedListener(private val owner: MakeupEyeFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
            val customView = tab.customView
            if (customView != null) {
                // Because of !!, a custom view without a tab_title TextView throws a
                // NullPointerException.
                MakeupEyeFragment.applyTabTextColor(owner, customView.findViewById<TextView>(R.id.tab_title)!!, true)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab != null) {
            val customView = tab.customView
            if (customView != null) {
                MakeupEyeFragment.applyTabTextColor(owner, customView.findViewById<TextView>(R.id.tab_title)!!, false)
            }
        }
    }
}
