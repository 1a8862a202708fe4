/*
 * Applies a tapped tone-curve preset. After a 300 ms debounce and a check that the tap changes the
 * selection, the preset's curves go into the view model's controller and the curve view is
 * refreshed from that controller. The buttons, unlock view and list scroll are then updated.
 */
package app.ui.edit

import android.view.View
import app.curve.CurvePresets
import app.editor.adapter.CurveAdapter
import app.editor3.LayerItemUtil
import com.alnolix.midaza.utils.normal.TimingState
import com.chad.library.adapter4.BaseQuickAdapter
import kotlin.math.abs

internal class ToneCurveItemClickListener(private val fragment: CurvesFragment, private val adapter: CurveAdapter) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(parent: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        if (!fragment.isInputBlocked()) {
            val currentTime = System.currentTimeMillis()
            // Ignore clicks that follow the previous one within 300 ms
            if (abs(currentTime - TimingState.startTime) >= 300) {
                TimingState.startTime = currentTime
                // Tapping the current selection again returns here, after the debounce time has
                // already been updated.
                adapter.selectedPosition.let { selectedPosition ->
                    if (selectedPosition in 0..(position)) {
                        if (selectedPosition == position) return
                    }
                }
                adapter.setSelectedPosition(position)
                val item = adapter.items.getOrNull(position) as CurvePresets.CurvePreset?
                if (item != null) {
                    fragment.fetchCurvesViewModel().controller.setToneCurveProperty(item.curves)
                    // The view is fed from the controller, not from the preset, so it shows
                    // whatever the controller holds after the set.
                    fragment.toneCurveView?.setToneCurveProperty(fragment.fetchCurvesViewModel().controller.getToneCurveProperty2())
                    fragment.updateButtonStates()
                    fragment.showOrUpdateUnlockView(LayerItemUtil.buildUnlockInfo(item))
                    fragment.binding!!.rvCurveList.smoothScrollToPosition(position)
                }
            }
        }
    }
}
