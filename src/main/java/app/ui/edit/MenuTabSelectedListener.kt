/*
 * Keeps the hair fragment's bottom tabs in step with its state. Selecting a tab paints its custom
 * item in the active colour and stores the tab index in the hair view model, and unselecting
 * paints it in the inactive colour. Reselecting a tab, or selecting one while currentPosition is
 * below zero, asks the feature manager to dismiss a feature tag, but only when the hair adapter
 * exists.
 */
package app.ui.edit

import com.alnolix.midaza.utils.NewFeatureManager
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.google.android.material.tabs.TabLayout

internal class MenuTabSelectedListener(private val owner: HairFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tab != null) {
            val featureManager = NewFeatureManager.getInstance()
            val featureTag: String?
            if (owner.hairAdapter != null) {
                tab.position
                featureTag = ""
            } else {
                featureTag = null
            }
            featureTag?.let { featureManager.dismissFeature(it) }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
            val customView = tab.customView
            if (customView != null) {
                if (owner.currentPosition < 0) {
                    val featureManager = NewFeatureManager.getInstance()
                    val featureTag: String?
                    if (owner.hairAdapter != null) {
                        tab.position
                        featureTag = ""
                    } else {
                        featureTag = null
                    }
                    featureTag?.let { featureManager.dismissFeature(it) }
                }
                // Every selection with a custom view resets this to -1, so the next selection also
                // passes the below-zero check.
                owner.currentPosition = -1
                (customView as TabEditBottomItem).updateState(owner.activeColor, true)
            }
            // The index is stored even when the tab has no custom view.
            owner.getHairViewModel().currentHairOperationTabSelect = tab.position
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab != null) {
            tab.customView?.let {
                (it as TabEditBottomItem).updateState(owner.inactiveColor, false)
            }
        }
    }
}
