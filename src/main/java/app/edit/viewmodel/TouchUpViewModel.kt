/*
 * Passes touch-up intensity changes to a ColorAdjustController, scaled according to the current
 * mode. Every call is logged, but only user-initiated calls change the adjustment.
 */
package app.edit.viewmodel

import androidx.lifecycle.ViewModel
import app.analytics2.EditingEventHandler
import app.editor4.ColorAdjustController
import app.imagefilter.LogHelper
import app.events.model.MessageBuilder
import app.ui.view.DimensionUtils

class TouchUpViewModel : ViewModel() {
    val touchUpManager: ColorAdjustController = ColorAdjustController().apply {
        index = -1
    }
    var intensityMode = 0
    val eventTracker = EditingEventHandler("TouchUp")

    fun setIntensity(intensity: Float, addToHistory: Boolean, fromUser: Boolean) {
        LogHelper.appendAndLog(
            MessageBuilder.buildMessage("setIntensity ", intensity, " addToHistory ", addToHistory, " fromUser "),
            fromUser, "TouchUpViewModel"
        )
        // Logging happens before this check, so programmatic calls still leave a log line before
        // returning.
        if (!fromUser) return

        // The fraction DimensionUtils derives over the 0..100 range is scaled by 0.5 in modes 3
        // and 4 and by 0.3 in any other mode. If that fraction is 0.6, the controller gets 0.3 in
        // those modes and 0.18 otherwise.
        when (intensityMode) {
            3 -> {
                val fraction = DimensionUtils.normalizeFraction(intensity, 0f, 100f)
                touchUpManager.applyColorAdjust(fraction * 0.5f, addToHistory, fromUser)
            }

            4 -> {
                val fraction = DimensionUtils.normalizeFraction(intensity, 0f, 100f)
                touchUpManager.applyColorAdjust(fraction * 0.5f, addToHistory, fromUser)
            }

            else -> {
                val fraction = DimensionUtils.normalizeFraction(intensity, 0f, 100f)
                touchUpManager.applyColorAdjust(fraction * 0.3f, addToHistory, fromUser)
            }
        }
    }
}
