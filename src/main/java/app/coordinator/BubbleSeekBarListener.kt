/*
 * Forwards touch and progress events from a BubbleSeekBar to ParamUpdater for the fragment's tool.
 * Each integer progress is first converted with DimensionUtils.percentToFraction. Every call
 * passes fragment.lastProgress as the old value and the fragment's toolLive. Only the release
 * event passes true as the third argument, and it first stores the new strength through
 * pageInfoRepository.
 */
package app.coordinator

import android.util.Log
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import logging.Logger2
import app.ui.edit.ParamUpdater
import app.ui.view.DimensionUtils

class BubbleSeekBarListener(
    private val fragment: PresetFragment,
) : BubbleSeekBar.OnProgressChangedListener {

    override fun onProgressFinally(fromUser: Boolean) {
        Logger2.log(Log.INFO, TAG, " getProgressOnFinally fromUser $fromUser ")
    }

    override fun onActionDown(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
        Logger2.log(Log.INFO, TAG, " getProgressOnActionDown ")
        // All three handlers convert the progress the same way, so the down, drag and up values
        // share one scale.
        val newProgress = DimensionUtils.percentToFraction(progress)
        ParamUpdater.update(
            fragment.lastProgress,
            newProgress,
            false,
            true,
            fragment.viewModel.toolLive
        )
    }

    override fun onActionUp(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
        Logger2.log(Log.INFO, TAG, " getProgressOnActionUp ")
        val newProgress = DimensionUtils.percentToFraction(progress)
        // The strength is saved for faceId in the repository before the final update is sent.
        val prefStrength = newProgress
        fragment.pageInfoRepository.updateBuildInPresetStrength(
            fragment.faceId, fragment.lastProgress, prefStrength
        )
        ParamUpdater.update(
            fragment.lastProgress,
            newProgress,
            true,
            true,
            fragment.viewModel.toolLive
        )
    }

    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean
    ) {
        Logger2.log(Log.INFO, TAG, " onProgressChanged  fromUser $fromUser")
        val newProgress = DimensionUtils.percentToFraction(progress)
        // The down and up handlers always pass true here, but this one forwards fromUser, so
        // programmatic changes are reported as such.
        ParamUpdater.update(
            fragment.lastProgress,
            newProgress,
            false,
            fromUser,
            fragment.viewModel.toolLive
        )
    }

    companion object {
        private const val TAG = " BubbleSeekBar "
    }
}
