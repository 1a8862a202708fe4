/*
 * Drives the retouch weight seekbar of CoordinatorRetouchFragment and turns its 0–100 progress
 * into a 0–1 fraction. Touch down and user drags show the owner's shared bubble popup with that
 * value. Touch up commits the value through ParamUpdater with the owner's requestId and banner
 * live data, then dismisses the popup.
 */
package app.coordinator

import android.util.Log
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar.BubbleSeekBarListener
import app.ui.edit.ParamUpdater
import logging.Logger2

class BrushWeightChangedListener(private val owner: CoordinatorRetouchFragment) :
    BubbleSeekBarListener {

    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        // The log call comes before the fromUser check, so programmatic changes are logged but
        // show no popup.
        Logger2.log(
            Log.INFO,
            "CoordinatorRetouchFragment",
            " BrushWeightChangedListener onProgressChanged  fromUser $fromUser progressFloat $progressFloat"
        )

        val progress = progressFloat / 100f
        if (!fromUser) return
        // The text is the whole percent, truncated: progressFloat 37.6 gives 0.376, then 37.6,
        // then "37".
        val progress100 = (progress * 100).toInt().toString()
        // This is null when the owner has no context, and then nothing is shown.
        CoordinatorRetouchFragment.getOrCreatePopup(owner)?.let { popup ->
            popup.showBottomPopup(progress100, progress)
        }

    }

    override fun onActionDown(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        Logger2.log(
            Log.INFO,
            "CoordinatorRetouchFragment",
            " BrushWeightChangedListener getProgressOnActionDown "
        )

        val progress = progressFloat / 100f
        val progress100 = (progress * 100).toInt().toString()
        CoordinatorRetouchFragment.getOrCreatePopup(owner)?.let { popup ->
            popup.showBottomPopup(progress100, progress)
        }

    }

    override fun onActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        Logger2.log(
            Log.INFO,
            "CoordinatorRetouchFragment",
            " BrushWeightChangedListener getProgressOnActionUp "
        )
        val currentProgress = progressFloat / 100f
        ParamUpdater.update(
            owner.requestId,
            currentProgress,
            false,
            true,
            owner.viewModel.bannerLiveData
        )
        // The popup is dismissed after the update but stays cached on the owner for the next
        // touch.
        owner.retouchPopup?.dismissPopups()
    }

    override fun getProgressOnFinally(fromUserTouch: Boolean) {

    }


}
