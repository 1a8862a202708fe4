/*
 * Reacts to a countdown ending on BodyManualAdjustFragment: if the host is busy it only sets
 * isRestored; otherwise it hides the operation panel, turns the button state off and clears
 * isRestored. Ticks are only logged.
 */
package app.ui.edit

import logging.Logger2
import com.alnolix.midaza.utils.normal.CountdownObserver

class CountDownListener2(
    val host: BodyManualAdjustFragment
) : CountdownObserver.TickListener {

    override fun onFinished() {
        if (host.isBusy) {
            host.isRestored = true
            Logger2.log(4, " CountDown 2", " onFinish isOperating : true ")
        } else {
            host.showOperationPanel(false)
            host.updateButtonState(false)
            host.isRestored = false
            Logger2.log(4, " CountDown 2", " onFinish isOperating : false ")
        }
    }

    override fun onTick() {
        Logger2.log(4, " CountDown 2", " onTick 300 ")
    }
}
