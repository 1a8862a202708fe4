/*
 * Links the preview dialog to the layer panel: it throttles analytics for pro clicks, and a chosen
 * layer list closes the panel before the merge capture.
 */
package app.dialog4

import app.core.Analytics
import graphics.item.BaseItem
import app.events.EventBus
import com.alnolix.midaza.utils.MergeDialogController
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class LayerPreviewCallback(
    private val layerManager: LayerManager,
    private val itemSelector: MergeDialogController,
) : PreviewDialog.PreviewListener {
    override fun onPreviewClick() {
        val currentTimeMillis = System.currentTimeMillis()
        // The gap is shared through TimingState.startTime: from 1000, a click at 1200 is ignored,
        // while one at 1350 logs and becomes the new start.
        if (abs(currentTimeMillis - TimingState.startTime) >= 300L) {
            TimingState.startTime = currentTimeMillis
            Analytics.logEvent("LayerPreviewMidazaPro", EventBus.getInstance())
        }
    }

    override fun onItemsSelected(list: ArrayList<BaseItem>) {
        layerManager.removeViews()
        itemSelector.captureWithHiddenItems(list)
    }
}
