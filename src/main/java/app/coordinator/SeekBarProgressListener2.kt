/*
 * Forwards the refine seekbar's user-driven changes into the shared slider view model.
 */
package app.coordinator

import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class SeekBarProgressListener2(private val fragment: CoordinatorRefineEditFragment) : EmptyBubbleSeekBarListener() {
    override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
        // Programmatic changes are ignored, so only user drags write `progressData`.
        if (!fromUser) return

        // Update viewModel with progress change
        fragment.viewModel.sliderState.progressData.value = progressFloat
    }
}
