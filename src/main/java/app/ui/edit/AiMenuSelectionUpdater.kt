/*
 * Picks which AI enhance menu entry becomes the default when the menu list arrives, then builds
 * the list and informs the view model. It prefers the item whose minWidth equals the selected
 * feature id over the given position, and does nothing while the view model is saving.
 */
package app.ui.edit

import app.menu.FeatureMenuItem
import app.menu.BaseMenuItem
import app.screen.ScreenUtils

class AiMenuSelectionUpdater(private val owner: AIEnhanceFragment) : (List<*>, Int) -> Unit {
    override fun invoke(p1: List<*>, p2: Int) {
        val fragment: AIEnhanceFragment = owner
        if (fragment.getEnhanceViewModel().saving) return
        var menuPos = p2
        val selectedFeatureId = fragment.getSelectedFeatureId()?.toInt()
        // Prefer the menu item of the currently selected feature
        val selectedIndex = if (selectedFeatureId != null) {
            p1.indexOfFirst {
                (it as FeatureMenuItem).minWidth == selectedFeatureId
            }.takeIf { it >= 0 }
        } else null
        if (selectedIndex != null) menuPos = selectedIndex
        val padding: Int = ScreenUtils.getItemPadding(fragment.context)
        fragment.setupMenuList(padding, menuPos, p1)
        selectedIndex?.let {
            fragment.binding!!.aiMenuList.layoutManager?.scrollToPosition(it)
        }
        fragment.getEnhanceViewModel().updateDefaultItemNode(
            menuPos,
            p1[menuPos] as BaseMenuItem,
            500L
        )
    }
}
