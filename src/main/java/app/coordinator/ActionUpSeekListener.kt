package app.coordinator

import logging.Logger2
import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

/**
 * Publishes the float progress (the hair edit strength) to progressLiveData only when the finger lifts, not on every
 * progress change.
 */
class ActionUpSeekListener(
    private val fragment: CoordinatorHairColorEditFragment,
) : EmptyBubbleSeekBarListener() {
    override fun onActionUp(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float
    ) {
        getProgressOnActionUp(progressFloat)
    }

    private fun getProgressOnActionUp(progress: Float) {
        Logger2.d("getProgressOnActionUp", progress)
        fragment.viewModel.uiState.progressLiveData.value = progress
    }
}
