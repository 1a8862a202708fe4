/*
 * Keeps each tab title's highlight in step with tab selection in the makeup mark fragment.
 */
package app.ui.edit

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import midaza.bodyeditor.faceapp.R

class TabHighlightListener(private val owner: MakeupMarkFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Tabs without a custom view are skipped; otherwise the title TextView is marked selected.
        tab?.customView?.let { view ->
            MakeupMarkFragment.updateTabState(owner, view.findViewById<TextView>(R.id.tab_title), true)
        }
    }

    /**
     * Reselecting a tab leaves its state unchanged.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.let { view ->
            MakeupMarkFragment.updateTabState(owner, view.findViewById<TextView>(R.id.tab_title), false)
        }
    }
}
