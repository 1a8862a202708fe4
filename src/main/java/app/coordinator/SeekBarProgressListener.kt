/*
 * Copies the direction seek bar's float progress into resultHolder.motionDirection, but only for
 * changes made by the user; all other changes are ignored.
 */
package app.coordinator

import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class SeekBarProgressListener(
    private val fragment: CoordinatorBgBlurFragment,
) : EmptyBubbleSeekBarListener() {

    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean
    ) {
        if (fromUser) {
            fragment.bgBlurViewModel.resultHolder.motionDirection.value = progressFloat
        }
    }
}
