/*
 * Switches the expand ratio selection to targetIndex and rebuilds the canvas for it. The steps
 * are: mark the presenter as animating, redraw the old and new adapter rows, compute a new crop
 * rect from the image size and scale, post a canvas reset, publish the rect to the crop tracker
 * and its listeners, reset the expand view model with a fresh ExpandManager, apply the chosen
 * item, and show the coordinator expand page.
 */
package app.ui.edit

import app.editor.adapter.ExpandRatioAdapter
import app.coordinator.CoordinatorExpandFragment
import app.events.model.CanvasResetEvent
import app.events.EventBus
import layout.CropRegionTracker
import app.expand.ExpandManager
import app.model.ExpandRatioItem
import androidx.lifecycle.ViewModelProvider
import app.viewmodel3.CoordinatorViewModel2
import app.image.FaceBoundsCalculator

class SelectionUpdateTask(
    private val adapter: ExpandRatioAdapter,
    private val presenter: AIEditExpandFragment,
    private val targetIndex: Int,
    private val items: List<ExpandRatioItem>
) : Runnable {

    override fun run() {
        presenter.isAnimating = true
        val previousSelected = adapter.selectedIndex
        val newIndex = targetIndex
        adapter.selectedIndex = newIndex
        // Both rows are redrawn so the old one loses its highlight; if the index did not change,
        // the same row is notified twice.
        adapter.notifyItemChanged(previousSelected)
        adapter.notifyItemChanged(newIndex)

        val bottomVm = presenter.bottomEditViewModel
        val scaleFactor = bottomVm.getImageScale()
        val currentImageSize = CropRegionTracker.getInstance().getSize()
        // The rect is computed from the size before the canvas reset event is posted.
        val newRect = FaceBoundsCalculator.calculate(currentImageSize, scaleFactor)

        EventBus.getInstance().post(CanvasResetEvent(0f, 0x07))

        val tracker = CropRegionTracker.getInstance()
        // Bounds are set before the listeners are called, so each one reads the new rect through
        // the tracker as well as through the arguments.
        tracker.bounds = newRect
        val size = tracker.getSize()
        val rect = tracker.bounds
        val listeners = tracker.listeners
        // Notify region listeners in reverse order
        for (i in listeners.size - 1 downTo 0) {
            (listeners[i] as CropRegionTracker.RegionListener).onRegionChanged(rect, size)
        }

        val expandVm = presenter.expandViewModel

        expandVm.reset()

        val expandViewModel = presenter.expandViewModel
        // A fresh ExpandManager is set after the reset, so the new item is applied on empty expand
        // state.
        expandViewModel.expandManager = ExpandManager()

        // Throws if targetIndex is outside items.
        presenter.applyExpandItem(items[newIndex])

        CoordinatorViewModel2.launchShowCoordinatePage(
            ViewModelProvider(presenter.requireActivity())[CoordinatorViewModel2::class.java],
            CoordinatorExpandFragment::class.java
        )
    }
}
