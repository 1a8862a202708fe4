package app.coordinator

import app.viewmodel3.BrushViewModel
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class SeekBarListener5(private val fragment: CoordinatorBrushFragment) : BubbleSeekBar.OnProgressChangedListener {

    override fun onProgressChanged(seekBar: BubbleSeekBar, progressInt: Int, progressFloat: Float) {
        // Applied on every change, programmatic ones included, so the preview follows the bar.
        fragment.applyBrushOpacity(progressFloat)
    }

    override fun onProgressChangedFromUser(
        seekBar: BubbleSeekBar,
        progressInt: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        // Only user drags update state, and the whole step is skipped while no brush state exists.
        if (!fromUser) return
        val brushMode = fragment.viewModel.brushState.value?.brushMode ?: return
        val viewModel = fragment.viewModel
        val brushState = viewModel.brushState
        // The new opacity is kept only for a state of the same brush mode
        val current = brushState.value?.takeIf { it.brushMode == brushMode }
        brushState.value = current?.copy(opacity = progressFloat)
        // Reports the change together with its brush mode and property.
        viewModel.changes.value =
            BrushViewModel.BrushChange(brushMode, BrushViewModel.BrushProperty.OPACITY, progressFloat)
        fragment.applyBrushOpacity(progressFloat)
    }

    override fun onStopTrackingTouch(seekBar: BubbleSeekBar, progressInt: Int, progressFloat: Float) {
        // Ending a drag dismisses any open toolbar popups.
        fragment.toolbarPopup?.dismissPopups()
    }

    override fun onSeekingChanged(isSeeking: Boolean) {}
}
