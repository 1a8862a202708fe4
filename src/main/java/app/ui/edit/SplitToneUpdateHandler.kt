/*
 * Applies newly loaded split tone items to the fragment. It replaces the highlight and shadow
 * lists, reselects the current tab and rebinds its title and default alpha, refreshes the item
 * list, then asks the main view model to update the default item for the current selection.
 */
package app.ui.edit

import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R
import app.edit.viewmodel.SplitToneViewModel
import app.edit.viewmodel.UpdateDefaultItemCoroutine

class SplitToneUpdateHandler(private val fragment: SplitToneFragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val f = fragment
        val items = p1 as SplitToneViewModel.SplitToneItems
        val highlights = items.highlightItems
        val shadows = items.shadowItems
        // Null or empty lists leave the fragment's existing items in place rather than clearing
        // them.
        if (!highlights.isNullOrEmpty()) {
            f.highlightItems.clear()
            f.highlightItems.addAll(items.highlightItems)
        }
        if (!shadows.isNullOrEmpty()) {
            f.shadowItems.clear()
            f.shadowItems.addAll(shadows)
        }
        // With no tab layout, the handler returns here, and the default item update below is
        // skipped too.
        val tabLayout = f.binding.tabLayout ?: return
        val tabTitles = listOf(
            f.getString(R.string.adjust_split_tone_highlights),
            f.getString(R.string.adjust_split_tone_shadows)
        )
        // Titles are indexed by tabPosition, 0 for highlights and 1 for shadows.
        tabLayout.getTabAt(f.tabPosition)?.let { tab ->
            tab.select()
            val customView = tab.customView
            if (customView != null) {
                // Class.cast throws if the tab's custom view is not a TabEditBottomItem.
                TabEditBottomItem::class.java.cast(customView).let { item ->
                    item?.bindTitle(tabTitles[f.tabPosition])
                    item?.bind(f.defaultAlpha, true)
                    f.updateItemList(f.tabPosition)
                }
            }
        }
        // The update runs in the view model's scope, not the fragment's.
        f.itemAdapter?.getSelectedItem()?.let { settings ->
            with(f.mainViewModel) {
                viewModelScope.launch { UpdateDefaultItemCoroutine(this@with, settings).invokeSuspend() }
            }
        }
    }
}
