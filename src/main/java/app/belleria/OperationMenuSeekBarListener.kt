/*
 * Adapts the bar's OnProgressChangedListener to the menu view's seekbarListener. Action down maps
 * to onStartTracking, progress changes to onProgressChanged and action up to onStopTracking, each
 * passing the same seekBar, progress and progressFloat. Every callback logs at level 4, and
 * getProgressOnFinally does nothing else. When the menu view has no seekbarListener, the safe
 * calls after logging do nothing, so the events are dropped.
 */
package app.belleria

import logging.Logger2
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class OperationMenuSeekBarListener(
    val menuView: LayoutOperationMenuView,
) : BubbleSeekBar.OnProgressChangedListener {

    override fun getProgressOnActionDown(
        seekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
    ) {
        Logger2.log(4, "LayoutOperationMenuView"," getProgressOnActionDown ")

        menuView.seekbarListener?.onStartTracking(
            bubbleSeekBar = seekBar,
            progress = progress,
            progressFloat = progressFloat,
        )
    }

    override fun getProgressOnFinally(
        fromUser: Boolean,
    ) {
        Logger2.log(4, "LayoutOperationMenuView"," getProgressOnFinally fromUser $fromUser ")
    }

    override fun onProgressChanged(
        seekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean,
    ) {
        Logger2.log(4, "LayoutOperationMenuView"," onProgressChanged  fromUser $fromUser ")

        // fromUser is passed on unchanged, so the receiver can tell a drag from a programmatic
        // update.
        menuView.seekbarListener?.onProgressChanged(
            bubbleSeekBar = seekBar,
            progress = progress,
            progressFloat = progressFloat,
            fromUser = fromUser,
        )
    }

    override fun getProgressOnActionUp(seekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
        Logger2.log(4, "LayoutOperationMenuView"," getProgressOnActionUp ")

        menuView.seekbarListener?.onStopTracking(
            bubbleSeekBar = seekBar,
            progress = progress,
            progressFloat = progressFloat,
        )
    }
}
