/*
 * Restyles the split tone tab bar items and refreshes the item list when a tab is picked.
 */
package app.ui.edit

import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.google.android.material.tabs.TabLayout

class TabSelectionListener2(
    private val owner: SplitToneFragment
) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab ?: return
        // Only tabs with a custom view refresh the list and reapply the selected item's
        // parameters, but tabPosition is stored for any non-null tab.
        tab.customView?.let { bottomItem ->
            (bottomItem as TabEditBottomItem)
                .updateState(owner.defaultAlpha, true)
            owner.updateItemList(tab.position)
            owner.applyParamChange(owner.itemAdapter.getSelectedItem())
        }
        owner.tabPosition = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab ?: return
        // An unselected tab only gets its item restyled with the owner's text color and a false
        // flag.
        tab.customView?.let { bottomItem ->
            (bottomItem as TabEditBottomItem)
                .updateState(owner.textColor, false)
        }
    }

}
