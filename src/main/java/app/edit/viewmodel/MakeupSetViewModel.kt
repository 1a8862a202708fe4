/*
 * Holds the plump editing state: a BlendInfoProvider whose blendKey, starting at -1, picks the
 * facial area, and an EditingEventHandler tagged "Plump". setIntensity logs every call, but only
 * user-driven calls change anything. The slider value is normalized against 0 to 100, stored in
 * the blend config field that blendKey picks, and followed by an EventLogger refresh. addToHistory
 * only appears in the log message.
 */
package app.edit.viewmodel

import androidx.lifecycle.ViewModel
import app.analytics2.EditingEventHandler
import app.editor.EventLogger
import app.editor4.BlendInfoProvider
import app.events.EventBus
import app.events.model.MessageBuilder
import app.imagefilter.LogHelper
import app.ui.view.DimensionUtils

class MakeupSetViewModel : ViewModel() {

    val editHistory = BlendInfoProvider().apply {
        this.blendKey = -1
    }

    val eventHandler = EditingEventHandler("Plump")

    fun setIntensity(t: Float, addToHistory: Boolean, fromUser: Boolean) {
        LogHelper.appendAndLog(
            MessageBuilder.buildMessage(
                "setIntensity ",
                t,
                " addToHistory ",
                addToHistory,
                " fromUser "
            ),
            fromUser,
            "MakeupSetViewModel"
        )
        if (fromUser) {
            val intensity = DimensionUtils.normalizeFraction(t, 0f, 100f)

            // Keys 5 to 14 each map to one field. For -1 or any other key, nothing is stored, but
            // the refresh below still fires.
            when (editHistory.blendKey) {
                5 -> editHistory.getBlendConfig().foreheadPlump = intensity
                6 -> editHistory.getBlendConfig().tearTroughPlump = intensity
                7 -> editHistory.getBlendConfig().cheekPlump = intensity
                8 -> editHistory.getBlendConfig().noseBasePlump = intensity
                9 -> editHistory.getBlendConfig().chinPlump = intensity
                10 -> editHistory.getBlendConfig().mouthCornersPlump =
                    intensity

                11 -> editHistory.getBlendConfig().aegyoSalPlump = intensity
                12 -> editHistory.getBlendConfig().eyeSocketPlump = intensity
                13 -> editHistory.getBlendConfig().browArchPlump = intensity
                14 -> editHistory.getBlendConfig().appleCheekPlump = intensity
            }
            EventLogger.refresh(true, EventBus.getInstance())
        }
    }
}
