/*
 * Handles taps on HSL colour items. Unless the view model is saving, it selects and redraws the
 * tapped position, posts a scroll to it, resets the picker and passes the item to selectHslItem.
 */
package app.ui.edit

import android.view.View
import com.alnolix.midaza.utils.normal.TimingState
import com.chad.library.adapter4.BaseQuickAdapter
import kotlin.math.abs

class ItemClickListener5(private val fragment: HslFragment) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val now = System.currentTimeMillis()
        // Drops taps within 300 ms of the last accepted one, tracked in the shared TimingState;
        // for example, taps at 1000 ms and 1200 ms keep only the first. The stored time updates
        // even while saving.
        if (abs(now - TimingState.startTime) < 300) return
        TimingState.startTime = now

        val f = fragment
        val viewModel = f.hslViewModel
        val hslAdapter = f.colorAdapter
        if (!viewModel.saving) {
            hslAdapter.setSelectedPosition(position)
            hslAdapter.pendingPosition = position
            hslAdapter.notifyItemChanged(position)
            f.binding.colorList?.post(HslColorScroller(f, position))
            f.resetPickerState()
            val items = hslAdapter.items
            val hslItem = items.getOrNull(position)
            f.selectHslItem(hslItem)
        }
    }
}
