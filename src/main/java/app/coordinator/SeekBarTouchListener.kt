/*
 * Reports the end of a drag on the AI enhance slider as one SeekBarProgressState, built from the
 * fragment's lastProgress and the new value. Starts, moves and visibility changes are ignored.
 */
package app.coordinator

import app.makeup.state.SeekBarProgressState
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import kotlinx.coroutines.flow.update

class SeekBarTouchListener(private val fragment: AIEnhanceFragment) : BubbleSeekBar.OnProgressChangedListener{
    override fun onProgressChanged(
        seekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
    }

    override fun onStartTrackingTouch(seekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
    }

    override fun onStopTrackingTouch(seekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        val viewModel = fragment.viewModel
        val lastProgress = fragment.lastProgress
        // update swaps the flow's value atomically; the new state does not depend on the old one,
        // and both flags are set to true.
        viewModel.stateHolder.store.sliderState.update {
            SeekBarProgressState(lastProgress, progressFloat, true, true)
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
    }
}
