/*
 * Forwards a user's drag on a bubble seek bar to the host fragment's view model as a progress
 * value state.
 */
package app.coordinator

import app.makeup.state.ControlsViewModel
import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class OpacitySeekListener(val host: CoordinatorHairColorEditFragment) : EmptyBubbleSeekBarListener() {
    override fun onProgressChanged(
            seekBar: BubbleSeekBar?,
            progress: Int,
            progressFloat: Float,
            fromUser: Boolean
    ) {
        // Only user-driven changes reach the view model. Programmatic progress updates are dropped
        // here.
        if (!fromUser) return
        host.viewModel.actionFlow.progressState.value = ControlsViewModel.ValueState(progressFloat, fromUser)
    }
}
