/*
 * Reacts to the end of a countdown on a BodyManualAdjustFragment. While the fragment is still
 * operating, it shows the operating and processing states and starts another countdown with a
 * different listener. Otherwise it clears both states and the finished flag.
 */
package app.ui.edit

import logging.Logger2
import com.alnolix.midaza.utils.normal.CountdownObserver

class OperatingCountdownListener(private val fragment: BodyManualAdjustFragment) : CountdownObserver.TickListener {
    override fun onFinished() {
        androidx.datastore.preferences.protobuf.a1_2.b(" onFinish 300 isOperating? ", 4, " CountDown 1", fragment.isOperating)
        if (fragment.isOperating) {
            fragment.updateOperatingUi(true)
            fragment.setProcessing(true)
            fragment.countdownFinished = true
            fragment.countdown.startCountdown(CountDownListener2(fragment))
        } else {
            fragment.updateOperatingUi(false)
            fragment.setProcessing(false)
            fragment.countdownFinished = false
        }
    }

    override fun onTick() {
        Logger2.log(4, " CountDown 1", " onTick 300 ")
    }
}
