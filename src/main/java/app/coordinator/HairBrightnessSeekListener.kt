package app.coordinator

import app.makeup.state.ControlsViewModel
import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

/** Hair colour brightness row (-100..100, 0 = no change): user drags go to the panel's animationEvent. */
class HairBrightnessSeekListener(private val fragment: CoordinatorHairColorEditFragment) : EmptyBubbleSeekBarListener() {
    override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
        if (!fromUser) return
        fragment.viewModel.uiState.animationEvent.value = ControlsViewModel.ValueState(progressFloat, true)
    }
}
