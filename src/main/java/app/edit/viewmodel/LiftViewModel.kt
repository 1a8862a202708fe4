/*
 * Keeps the lift tool's selection and writes user slider changes into one of the current item's
 * five lift values, chosen by index.
 */
package app.edit.viewmodel

import androidx.lifecycle.ViewModel
import app.analytics2.EditingEventHandler
import app.editor.EventLogger
import app.editor4.FilterPropertyController
import app.events.EventBus
import app.events.model.MessageBuilder
import app.imagefilter.LogHelper
import app.ui.view.DimensionUtils

class LiftViewModel : ViewModel() {
    /**
     * The index starts at -1, so nothing is written until it is set to one of 0 through 4.
     */
    val liftState = FilterPropertyController().apply { index = -1 }

    val logger = EditingEventHandler("Lift")
    fun setIntensity(opacity: Float, addToHistory: Boolean, fromUser: Boolean) {
        LogHelper.appendAndLog(
            MessageBuilder.buildMessage(
                "setIntensity ", opacity, " addToHistory ", addToHistory, " fromUser "
            ), fromUser, "LiftViewModel"
        )
        // Calls that do not come from the user are only logged; addToHistory is never used beyond
        // the log message.
        if (fromUser) {
            val f: Float = DimensionUtils.percent2(opacity, 0f, 100f)
            // Index 0 is eyes, 1 midface, 2 forehead, 3 contour and 4 mouth; any other index
            // changes nothing.
            when (liftState.index) {
                0 -> {
                    liftState.getCurrentItem()?.lut?.liftProperty?.eyesLift = f
                }

                1 -> {
                    liftState.getCurrentItem()?.lut?.liftProperty?.midfaceLift = f
                }

                2 -> {
                    liftState.getCurrentItem()?.lut?.liftProperty?.foreheadLift = f
                }

                3 -> {
                    liftState.getCurrentItem()?.lut?.liftProperty?.contourLift = f
                }

                4 -> {
                    liftState.getCurrentItem()?.lut?.liftProperty?.mouthLift = f
                }
            }
            // The event is logged for every user change, even when no lift value was written.
            EventLogger.logEvent(true, EventBus.getInstance())
        }
    }
}
