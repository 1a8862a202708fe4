/*
 * Maps the face adjustment seekbar to parameter updates for FaceAdjustFragment. Every progress
 * change, touch down and touch up converts the integer progress with
 * DimensionUtils.percentToFraction and sends it to ParamUpdater.update under owner.id and
 * paramLive. Only touch up passes true as the third argument, and progress changes pass fromUser
 * as the fourth. The first user drag while saveBubbleShown is set also enables applying and
 * records a preference flag.
 */
package app.coordinator

import android.util.Log
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar.BubbleSeekBarListener
import app.billing2.SharedPrefsWriter
import app.ui.edit.ParamUpdater
import app.ui.view.DimensionUtils
import logging.Logger2

class FaceProgressListener(private val owner: FaceAdjustFragment) : BubbleSeekBarListener {

    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        Logger2.log(Log.INFO, " BubbleSeekBar ", " onProgressChanged  fromUser $fromUser")
        // Clearing saveBubbleShown makes this block run at most once until the owner sets the flag
        // again.
        if (fromUser && owner.saveBubbleShown) {
            owner.viewModel.setApplyEnabled(true)
            owner.saveBubbleShown = false
            owner.viewModel
            SharedPrefsWriter.savePreferenceBoolean(
                AppApplication.appContext!!,
                "AppData",
                "getInstance(...)",
                "hasShownFaceEditSavePresetBubble",
                true
            )
        }
        // This update also runs for programmatic changes, with fromUser false.
        val value = DimensionUtils.percentToFraction(progress)
        ParamUpdater.update(owner.id, value, false, fromUser, owner.viewModel.paramLive)
    }

    override fun getProgressOnFinally(fromUserTouch: Boolean) {
        Logger2.log(Log.INFO, " BubbleSeekBar ", " getProgressOnFinally fromUser $fromUserTouch ")
    }

    override fun onActionDown(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        Logger2.log(Log.INFO, " BubbleSeekBar ", " getProgressOnActionDown ")
        val value = DimensionUtils.percentToFraction(progress)
        ParamUpdater.update(owner.id, value, false, true, owner.viewModel.paramLive)
    }

    override fun onActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        Logger2.log(Log.INFO, " BubbleSeekBar ", " getProgressOnActionUp ")
        val value = DimensionUtils.percentToFraction(progress)
        ParamUpdater.update(owner.id, value, true, true, owner.viewModel.paramLive)

    }

}
