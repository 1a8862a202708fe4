/*
 * Handles a tap on BrushFragment's colour list. Taps within 300 ms of the last recorded tap are
 * dropped, and the colour picker is released and its indicator dimmed. Unless the brush view model
 * is pending or the fragment is hidden, the doodle view's touch state, settings, draft, selection
 * and canvas are cleared. The tapped colour is then selected, and the brush parameters and eraser
 * button are refreshed.
 */
package app.ui.edit

import android.graphics.Color
import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.curve.BrushColorItem
import com.alnolix.midaza.databinding.FragmentBottomBrushBinding
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/**
 * Handles taps on the brush colour list of [BrushFragment]; taps within 300 ms of the previous one are ignored.
 */
class BrushItemClickListener(
    val owner: BrushFragment,
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(_adapter: BaseQuickAdapter<Any, *>, _view: View, position: Int) {
        val now = System.currentTimeMillis()
        // TimingState.startTime is shared with other click handlers, so a tap handled elsewhere
        // also opens the 300 ms window; abs also covers a clock that moved backwards.
        if (abs(now - TimingState.startTime) < 300L) return
        TimingState.startTime = now

        val self = owner
        // An out-of-range position or a null entry ends the tap silently, but only after the
        // timestamp was updated.
        val item = _adapter.items.getOrNull(position) as BrushColorItem? ?: return

        self.releaseColorPicker()
        self.binding.colorPickerIndicator
            .setBackgroundColor(Color.parseColor("#4DFFFFFF"))

        // These checks come after the picker is released, so a pending or hidden fragment still
        // loses its picker and dimmed indicator.
        if (self.getBrushViewModel().pending) return
        if (!self.isVisible) return

        val doodleView = self.brushLayerHolder.doodleView
        if (doodleView != null) {
            doodleView.touchState.reset()
            doodleView.brushSettings = null
            doodleView.editState.clearDraft()
            doodleView.strokeState.selectedItem = null
            doodleView.brushRenderer.clearCanvas()
        }

        self.selectColor(position, item, false)
        self.refreshBrushParams()
        self.updateEraserButton(self.getBrushViewModel().brushSettings.editType)
    }
}
