package app.ui.edit

import logging.Logger2
import com.alnolix.midaza.utils.normal.CountdownObserver

/**
 * If the user is still operating when the countdown finishes, a second countdown starts and
 * processing stays on. Otherwise both are cleared.
 */
class OperatingCountdownListener(private val viewModel: BodyManualAdjustFragment) : CountdownObserver.TickListener {
    override fun onFinished() {
        androidx.datastore.preferences.protobuf.a1_2.b(" onFinish 300 isOperating? ", 4, " CountDown 1", viewModel.isOperating)
        if (viewModel.isOperating) {
            viewModel.updateOperatingUi(true)
            viewModel.setProcessing(true)
            viewModel.countdownFinished = true
            viewModel.countdown.startCountdown(CountDownListener2(viewModel))
        } else {
            viewModel.updateOperatingUi(false)
            viewModel.setProcessing(false)
            viewModel.countdownFinished = false
        }
    }

    override fun onTick() {
        Logger2.log(4, " CountDown 1", " onTick 300 ")
    }
}
