/*
 * Callback contract for BubbleSeekBar, with tracking start, stop and progress change. Each call
 * reports progress both as Int and as Float.
 */
package ui.listener

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

interface BubbleSeekBarListener {

    fun onStartTracking(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float)

    fun onStopTracking(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float)

    fun onProgressChanged(
            bubbleSeekBar: BubbleSeekBar, progress: Int,
            progressFloat: Float, fromUser: Boolean
    )
}
