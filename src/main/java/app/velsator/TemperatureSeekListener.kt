/*
 * Forwards the temperature bar's float progress, configured from −100 to 100, to the owning
 * RelightAdjustView's listener. Every onProgressChanged call is passed on, but onProgressUpdated
 * is passed on only when fromUser is true. The touch callbacks do nothing.
 */
package app.velsator

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class TemperatureSeekListener(
    val view: RelightAdjustView
) : BubbleSeekBar.OnProgressChangedListener {
    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float
    ) {
        view.listener?.onTemperatureChanged(progressFloat)
    }

    override fun onProgressUpdated(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        if (fromUser) {
            view.listener?.onTemperatureChanged(progressFloat)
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
