/*
 * Scrolls the cartoon list to the first item of the clicked category tab, then selects that tab.
 */
package app.ui.edit

import android.view.View
import com.google.android.material.tabs.TabLayout

class TabClickListener(
    private val host: AiCartoonEditFragment,
    private val index: Int,
    private val tab: TabLayout.Tab,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = host
        val aiViewModel = fragment.getExpandViewModel
        val cartoons = fragment.cartoonAdapter.items
        val cartoonInfos = aiViewModel.serverConfig.categories
        // Position stays 0 when index is out of range or the category's first item is missing;
        // e.g. a match at list index 14 scrolls to 14.
        var position = 0
        if (index >= 0 && index < cartoonInfos.size) {
            val firstCartoon = cartoonInfos[index].items[0]
            val identifier = cartoons.indexOfFirst { it.identifier == firstCartoon.identifier }
            if (identifier >= 0) position = identifier
        }
        fragment.scrollToPosition(position, false)
        if (tab.parent == null) return
        tab.select()
    }
}
