/*
 * Passes the GuideFragment's scroll events to its exposure tracker and saves the scroll position
 * in its view model. Each state change is recorded on the fragment, and onScrolled reports the
 * visible range together with that state. On idle, the range is reported again and the first row's
 * position and top offset are saved. Nothing is reported while the adapter has no items or
 * presetItem is null.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView

class PresetsScrollListener(private val presetsController: GuideFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val scroller = presetsController.layoutManager
        // Stored before any check so that onScrolled reports the latest state.
        presetsController.scrollState = newState
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val presetItems = presetsController.guideAdapter.items
            if (!presetItems.isNullOrEmpty()) {
                val presetItem = presetsController.presetItem ?: return
                presetsController.exposureTracker?.onScrollIdle(
                    presetItem,
                    scroller.findFirstVisibleItemPosition(),
                    scroller.findLastVisibleItemPosition()
                )
                val itemPosition = scroller.findFirstVisibleItemPosition()
                // A row that is not laid out gives an offset of 0.
                val offset = scroller.findViewByPosition(itemPosition)?.top ?: 0
                presetsController.viewModel
                    .saveScrollPosition(
                        itemPosition, if (itemPosition == 0)
                            offset - presetsController.topPadding else offset
                    )
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val scroller = presetsController.layoutManager
        val presetItems = presetsController.guideAdapter.items
        if (!presetItems.isNullOrEmpty()) {
            val presetItem = presetsController.presetItem ?: return
            val scrollTracker = presetsController.exposureTracker ?: return
            val first = scroller.findFirstVisibleItemPosition()
            val last = scroller.findLastVisibleItemPosition()
            // e.g. first 3 and last 7 give 5 visible rows.
            val visibleCount = last - scroller.findFirstVisibleItemPosition() + 1
            scrollTracker.onVisibleItemsChanged(
                presetItem, first, visibleCount,
                presetsController.scrollState
            )
        }
    }
}
