/*
 * Scroll listener for a GuideFragment2's list. It passes the visible range to guideData while
 * scrolling and saves the list position once scrolling stops. Both callbacks return early when the
 * adapter has no items or scrollHelper is null.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.edit.AiEnhanceEditFragment

class PresetScrollListener(private val owner: GuideFragment2) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lm = owner.layoutManager
        val items = owner.adapter.items
        if (items.isNullOrEmpty()) return
        val helper = owner.scrollHelper ?: return
        val gd = owner.guideData ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        // The count is last - first + 1, so first 2 and last 5 pass 4. The last scroll state, kept
        // in unusedCount, is passed as well.
        gd.onVisibleItemsChanged(helper, first, last - first + 1, owner.unusedCount)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val owner = owner
        val lm = owner.layoutManager
        // The state is stored before any early return, so it is updated even when the list is
        // empty.
        owner.unusedCount = newState
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val items = owner.adapter.items
            if (items.isNullOrEmpty()) return
            val helper = owner.scrollHelper ?: return
            val gd = owner.guideData
            gd?.onScrollIdle(helper, lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition())

            // Remember the first visible item and its offset so the list can be restored
            val pos = lm.findFirstVisibleItemPosition()
            var topOffset = lm.findViewByPosition(pos)?.top ?: 0
            // For the first row the offset is reduced by verticalSpacing. For example, a top of 24
            // with a spacing of 16 saves 8.
            if (pos == 0) topOffset -= owner.verticalSpacing

            owner.viewModel.saveScrollPosition(pos, topOffset)
        }
    }
}
