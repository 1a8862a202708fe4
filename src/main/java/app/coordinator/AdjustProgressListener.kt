/*
 * Copies the blur bar's float progress into motionStrength on the blur view model, but only for
 * moves the user made.
 */
package app.coordinator

import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class AdjustProgressListener(private val fragment: CoordinatorBgBlurFragment) :
    EmptyBubbleSeekBarListener() {
    override fun onProgressChanged(
        seekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        // Programmatic updates are dropped so they are not written back into motionStrength.
        if (!fromUser) return
        fragment.bgBlurViewModel.resultHolder.motionStrength.value = progressFloat
    }
}
