/*
 * Forwards the brightness bar's float progress to the owning RelightAdjustView's listener. Every
 * onProgressChanged call is passed on, but onProgressUpdated is passed on only when fromUser is
 * true. The touch callbacks do nothing, and with no listener set no value goes anywhere.
 */
package app.velsator

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class BrightnessSeekListener(
    val view: RelightAdjustView
) : BubbleSeekBar.OnProgressChangedListener {
    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float
    ) {
        view.listener?.onBrightnessChanged(progressFloat)
    }

    override fun onProgressUpdated(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        if (fromUser) {
            view.listener?.onBrightnessChanged(progressFloat)
        }
    }

    override fun onStartTouch(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float
    ) {
    }

    override fun onTouchStateChanged(isTouching: Boolean) {
    }
}
