package app.ui.edit

import app.editor.adapter.ExpandRatioAdapter
import app.coordinator.CoordinatorExpandFragment
import eventmodel.TransformEvent
import app.events.EventBus
import layout.CropRegionTracker
import listeners.NoOp
import app.model.ExpandRatioItem
import shared.CoordinatorViewModel
import app.image.FaceBoundsCalculator

/**
 * Applies a tapped expand ratio: moves the adapter selection, recomputes the crop region, then
 * opens the coordinator page.
 */
class SelectionUpdateTask(
    private val adapter: ExpandRatioAdapter,
    private val presenter: AIEditExpandFragment,
    private val targetIndex: Int,
    private val items: List<ExpandRatioItem>
) : Runnable {

    override fun run() {
        presenter.isUserInteracting = true
        val previousSelected = adapter.selectedIndex
        val newIndex = targetIndex
        adapter.selectedIndex = newIndex
        // Only the old and new rows are rebound, so just those two redraw their selection state.
        adapter.notifyItemChanged(previousSelected)
        adapter.notifyItemChanged(newIndex)

        val bottomVm = presenter.bottomEditViewModel
        val scaleFactor = bottomVm.getScale()
        val currentImageSize = CropRegionTracker.getInstance().getSize()
        val newRect = FaceBoundsCalculator.calculate(currentImageSize, scaleFactor)

        EventBus.getInstance().post(TransformEvent(0f, 0x07))

        val tracker = CropRegionTracker.getInstance()
        tracker.rect = newRect
        val size = tracker.getSize()
        val rect = tracker.rect
        val listeners = tracker.listeners
        // Notify region listeners in reverse order
        for (i in listeners.size - 1 downTo 0) {
            listeners[i].onRegionChanged(rect, size)
        }

        val expandVm = presenter.expandViewModel

        expandVm.reset()

        val expandViewModel = presenter.expandViewModel
        expandViewModel.listener = NoOp()

        // items must hold an entry at targetIndex, otherwise this throws
        // IndexOutOfBoundsException.
        presenter.applyExpandItem(items[newIndex])

        CoordinatorViewModel.launchShowCoordinatePage(
            presenter.coordinatorViewModel.value,
            CoordinatorExpandFragment::class.java
        )
    }
}
