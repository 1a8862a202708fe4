/*
 * Publishes each user-made progress change as a ValueState holding the raw float progress with the
 * flag true. Unlike ProgressChangeListener, it does not divide the value by 100.
 */
package app.coordinator

import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import app.makeup.state.ControlsViewModel

class SeekBarOpacityListener(private val fragment: CoordinatorHairColorEditFragment) :
    EmptyBubbleSeekBarListener() {
    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        if (!fromUser) return
        fragment.viewModel.uiState.animationLiveData.value = ControlsViewModel.ValueState(progressFloat, true)
    }
}
