/*
 * Keeps the touch layer, the area view model and the child edit fragments in step with the
 * selected ViewPager2 page. On a real page change it pauses drawing and touch on the current area
 * calculator. It then maps page 0 to "Area" and page 1 to "Selective", restores the saved point
 * selection for that mode, marks the new page's fragment ready and marks the previous one not
 * ready. lastPosition is the only state kept between calls; it starts at -1, so the first
 * selection skips the pause step.
 */
package app.ui.edit

import androidx.viewpager2.widget.ViewPager2
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import selective.EditMode
import selective.SelectiveItemKey
import sollelia.AreaPlacementCalculator
import kotlin.concurrent.withLock
import kotlin.math.abs

class PagerSelectionListener(
    private val host: TabEditFragment
) : ViewPager2.OnPageChangeCallback() {

    private var lastPosition = -1
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        if (lastPosition != -1 && lastPosition != position) {
            val areaPlacementCalculator =
                GLTouchManager.getInstance().touchCallback?.getOperation() as? AreaPlacementCalculator
            areaPlacementCalculator?.let {
                host.pageSwitched = true
                it.drawEnabled = false
                AreaPlacementCalculator.requestRender()
                GLTouchManager.getInstance().setTouchEnabled(false)
            }
        }
        // Pages other than 0 and 1 leave the selection type unchanged.
        var selectionMode: String? = null
        when (position) {
            0 -> {
                selectionMode = "Area"
            }

            1 -> {
                selectionMode = "Selective"
            }
        }
        selectionMode?.let {
            host.areaViewModel.selectionType = it
            val areaPlacementCalculator =
                GLTouchManager.getInstance().touchCallback?.getOperation() as? AreaPlacementCalculator
            areaPlacementCalculator?.let { calculator ->
                calculator.selectionMode = it
            }
        }
        val areaPlacementCalculator =
            GLTouchManager.getInstance().touchCallback?.getOperation() as? AreaPlacementCalculator
        areaPlacementCalculator?.let {
            val viewModel = host.areaViewModel
            val touchPropertyId = viewModel.repository
                .getSelectiveProperty2().getSelectedId(viewModel.selectionType)
            // A stored id of zero or below means no point is selected for this mode, so the
            // calculator's selection is reset.
            if (touchPropertyId <= 0) {
                it.resetSelection()
            } else {
                val type = host.areaViewModel.selectionType
                // The item search and the edit-state writes run under the calculator's lock as one
                // step; only the matched key leaves the block.
                val selectiveKey: SelectiveItemKey? = it.lock.withLock {
                    val item = it.items.firstOrNull { candidate ->
                        candidate.key.pointType == type && candidate.key.id == touchPropertyId
                    }
                    if (item != null) {
                        it.currentKey = item.key
                        it.isEditing = true
                        it.editMode = EditMode.EDIT
                        it.changeNotifier.notifyChanged()
                    }
                    item?.key
                }
                // A match triggers a render; no match resets the selection.
                if (selectiveKey != null) {
                    AreaPlacementCalculator.requestRender()

                    //无效关键点，直接重置
                    if (selectiveKey.id != touchPropertyId) {
                        it.resetSelection()
                    }
                } else {
                    it.resetSelection()
                }
            }
        }
        // Child fragments are looked up by the tag prefix "f" plus the page position, and only
        // BaseEditFragment instances are enabled.
        val baseEditFragment =
            FragmentUtils.findFragmentByTag("f", position, host.childFragmentManager)
        if (baseEditFragment is BaseEditFragment<*>) {
            baseEditFragment.enableReady()
        }
        if (lastPosition != position) {
            val current = System.currentTimeMillis()
            // The shared start time is refreshed only when at least 300 ms have passed since it
            // was last set, so quick successive swipes keep the earlier time.
            if (abs(current - TimingState.startTime) >= 300L) {
                TimingState.startTime = current
            }
            val lastFragment =
                FragmentUtils.findFragmentByTag("f", lastPosition, host.childFragmentManager)
            if (lastFragment is BaseEditFragment<*>) {
                lastFragment.disableReady()
            }
        }

        // This is recorded last, so the next call compares against this page.
        lastPosition = position
    }
}
