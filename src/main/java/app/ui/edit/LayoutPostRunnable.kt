/*
 * Applies a newly chosen expand ratio. It moves the adapter selection, resets the crop region to
 * the image size plus the loading offset, and pushes that region to every region listener. It then
 * restarts the expand view model with a fresh ExpandManager, processes the chosen ratio item and
 * opens the expand coordinator page.
 */
package app.ui.edit

import android.graphics.Rect
import android.graphics.RectF
import app.coordinator.CoordinatorExpandFragment
import app.edit2.FaceEngine
import app.editor.adapter.ExpandRatioAdapter
import app.events.EventBus
import app.events.model.CanvasResetEvent
import app.expand.ExpandManager
import app.geom.IntSize
import layout.CropRegionTracker
import app.viewmodel3.CoordinatorViewModel2
import app.model.ExpandRatioItem

class LayoutPostRunnable(
    val editor: ExpandRatioAdapter,
    val position: Int,
    val fragment: AiExpandFragment,
    val list: List<ExpandRatioItem>
) : Runnable {

    override fun run() {
        // The old and new rows are both refreshed so that the old one drops its highlight. If they
        // match, the same row is notified twice.
        val preSelectIndex = editor.selectedIndex
        editor.selectedIndex = position
        editor.notifyItemChanged(preSelectIndex)
        editor.notifyItemChanged(position)
        val state = FaceEngine.getInstance()
        val offset = state.loadingOffset
        // The height is grown by the engine's loading offset, truncated by toInt. For example, a
        // 1080x1440 crop size with offset 120.7 gives the rect 0,0,1080,1560.
        val rect = Rect(
            0,
            0,
            CropRegionTracker.getInstance().getSize().width,
            CropRegionTracker.getInstance().getSize().height + offset.toInt()
        )
        val eventBus = EventBus.getInstance()
        val event = CanvasResetEvent(0.0F, 7)
        eventBus.post(event)
        val cropTracker: CropRegionTracker = CropRegionTracker.getInstance()
        cropTracker.bounds = RectF(rect)
        val cropSize: IntSize = cropTracker.getSize()
        val cropBounds: RectF = cropTracker.bounds
        val listeners = cropTracker.listeners
        // Listeners are walked from the end of the list to the start. Each gets the same bounds
        // and size, read back from the tracker after the bounds were set.
        for (i in listeners.size - 1 downTo 0) {
            val cropListener = listeners[i] as CropRegionTracker.RegionListener
            cropListener.onRegionChanged(cropBounds, cropSize)
        }

        val editFragment: AiExpandFragment = this.fragment
        // The view model is reset and given a new ExpandManager before processExpand, so the ratio
        // is processed without state left from an earlier expand.
        editFragment.expandViewModel.reset()
        val expandTracker = editFragment.expandViewModel
        expandTracker.expandManager = ExpandManager()
        editFragment.processExpand(this.list[this.position])
        CoordinatorViewModel2.launchShowCoordinatePage(
            editFragment.toolbarViewModel,
            CoordinatorExpandFragment::class.java
        )
    }
}
