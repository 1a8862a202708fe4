/*
 * Reacts to bottom edit tab changes. Selecting a tab clears the menu item state, restyles the
 * tab's custom view as selected, takes over the owner's single layout-change listener slot and
 * schedules a delayed selection runnable. Unselecting a tab rebinds its view as unselected.
 */
package app.ui.edit

import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.google.android.material.tabs.TabLayout

class EditTabSelectedListener(val owner: MakeupFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        owner.editSession.menuItemState.setValue(null)
        val customView = tab?.customView ?: return
        (customView as TabEditBottomItem).updateState(owner.themeColor, true)
        // The old listener is removed before the new one is stored, so only one tab view carries a
        // listener at a time.
        owner.removeLayoutListener()
        val view = tab.customView ?: return
        val pos = tab.position
        val changeListener = MakeupTabScrollListener(owner, pos)
        owner.touchOutsideRecommendation = view
        owner.layoutChangeListener = changeListener
        view.addOnLayoutChangeListener(changeListener)
        owner.scrollTabsTo(pos)
        view.postDelayed(ViewSelectionRunnable(owner, view, pos), 232L)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.let { (it as TabEditBottomItem).bind(owner.themeColor, false) }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
