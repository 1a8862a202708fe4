/*
 * Connects an opacity seekbar to a CoordinatorBrushFragment. User drags write the new opacity into
 * the view model's state, post a BrushEvent carrying the current brush mode, and apply the opacity
 * to the fragment. Ending a touch dismisses any toolbar popups.
 */
package app.coordinator

import app.edit.viewmodel.BrushViewModel
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class SeekBarListener5(private val fragment: CoordinatorBrushFragment) : BubbleSeekBar.OnProgressChangedListener {

    override fun onProgressChanged(seekBar: BubbleSeekBar, progressInt: Int, progressFloat: Float) {
        CoordinatorBrushFragment.applyOpacity(fragment, progressFloat)
    }

    override fun onProgressChangedFromUser(
        seekBar: BubbleSeekBar,
        progressInt: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        // Programmatic changes are ignored here. When no state has been set yet, nothing is
        // updated either.
        if (!fromUser) return
        val viewModel = fragment.viewModel
        val current = viewModel.liveData.value ?: return
        val brushMode = viewModel.brushSettings.brushMode
        // The state is replaced with a copy that holds the new opacity, and then the event is
        // posted with the brush mode read before the update.
        viewModel.liveData.value = current.copy(opacity = progressFloat)
        viewModel.brushEvent.value =
            BrushViewModel.BrushEvent(brushMode, BrushViewModel.ValueType.OPACITY, progressFloat)
        CoordinatorBrushFragment.applyOpacity(fragment, progressFloat)
    }

    override fun onStopTrackingTouch(seekBar: BubbleSeekBar, progressInt: Int, progressFloat: Float) {
        // The popup is optional, so a missing one is skipped.
        fragment.toolbarPopup?.dismissPopups()
    }

    override fun onSeekingChanged(isSeeking: Boolean) {}
}
