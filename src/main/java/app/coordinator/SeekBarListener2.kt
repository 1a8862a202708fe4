/*
 * Sends the user's moves on the blur seek bar to the view model, and requests a render once the
 * drag ends.
 */
package app.coordinator

import app.image.EventBus
import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class SeekBarListener2(private val fragment: CoordinatorBgBlurFragment) : EmptyBubbleSeekBarListener() {
    override fun onStopTrackingTouch(seekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        // Runs 50 ms later through the bus's delayed post, every time a drag ends, whether or not
        // the value changed.
        EventBus.postDelayed(Runnable {
            app.editor.EventLogger.requestRender(true, null)
        }, 50L)


    }
    override fun onProgressChanged(
        seekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        if (!fromUser) return
        // postValue can be called from any thread and delivers on the main thread; if several
        // posts arrive quickly, only the last one is delivered.
        fragment.bgBlurViewModel.resultHolder.currentProgress.postValue(progressFloat)
    }
}
