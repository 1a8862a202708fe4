/*
 * No-op BubbleSeekBar.ProgressListener for subclasses that need only some events.
 * onProgressChanged and onStopTrackingTouch can be overridden, while the tracking-state and
 * start-touch callbacks are final and always do nothing.
 */
package com.alnolix.midaza.server

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

open class EmptyBubbleSeekBarListener: BubbleSeekBar.ProgressListener {
    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
    }

    final override fun onTrackingStateChanged(fromUser: Boolean) {
    }

    final override fun onStartTrackingTouch(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float
    ) {
    }

    override fun onStopTrackingTouch(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float
    ) {
    }
}
