/*
 * Forwards user drags on the bubble seek bar to intensityLiveData on every change and ignores
 * programmatic updates.
 */
package app.coordinator

import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class ProgressChangeListener(
    private val fragment: CoordinatorHairColorEditFragment
) : EmptyBubbleSeekBarListener() {
    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        if (!fromUser) return
        // Scales progress down by 100, so 50 becomes 0.5.
        val progressFloatVar = progressFloat / 100

        fragment.viewModel.uiState.intensityLiveData.setValue(progressFloatVar)

    }

}
