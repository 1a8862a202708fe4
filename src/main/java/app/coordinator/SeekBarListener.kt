/*
 * Forwards BubbleSeekBar events for the owning adjust fragment to ParamUpdater, using the
 * fragment's current adjustId and its view model's secondaryResult. Every event is logged, and
 * finishing only logs.
 */
package app.coordinator

import logging.Logger2
import app.ui.edit.ParamUpdater
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class SeekBarListener(val owner: CoordinatorAdjustFragment) : BubbleSeekBar.OnSeekListener {

    override fun onSeekFinished(fromUser: Boolean) {
        Logger2.log(4, " BubbleSeekBar ", " getProgressOnFinally fromUser $fromUser ")
    }

    override fun onSeekActionDown(seekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
        Logger2.log(4, " BubbleSeekBar ", " getProgressOnActionDown ")
        // An adjustId of -1 stops the update, so with no adjustment selected the events only log.
        if (owner.adjustId == -1) return
        ParamUpdater.update(
            owner.adjustId,
            progress.toFloat(),
            false,
            true,
            owner.viewModel.secondaryResult
        )
    }

    override fun onSeekActionUp(seekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
        Logger2.log(4, " BubbleSeekBar ", " getProgressOnActionUp ")
        if (owner.adjustId == -1) return
        // Release is the only event that passes true as the third argument. Touch down and release
        // both pass true as the fourth.
        ParamUpdater.update(
            owner.adjustId,
            progress.toFloat(),
            true,
            true,
            owner.viewModel.secondaryResult
        )
    }

    override fun onSeekChanged(seekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
        Logger2.log(4, " BubbleSeekBar ", " onProgressChanged  fromUser $fromUser id ${owner.adjustId} ")
        if (owner.adjustId == -1) return
        // Drags pass the bar's own fromUser flag, so programmatic progress changes are sent with
        // false.
        ParamUpdater.update(
            owner.adjustId,
            progress.toFloat(),
            false,
            fromUser,
            owner.viewModel.secondaryResult
        )
    }
}
