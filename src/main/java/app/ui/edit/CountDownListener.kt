/*
 * Logs countdown ticks. When the countdown finishes and the fragment is still attached, it ends
 * the fragment's operation, passing whether one was in progress, and then clears isOperating.
 */
package app.ui.edit

import com.alnolix.midaza.utils.normal.CountdownObserver
import logging.Logger2

/**
 * 一个监听器，用来监听倒计时的变化
 */
class CountDownListener(private val fragment: BodyAutoAdjustFragment) : CountdownObserver.TickListener {
    override fun onFinished() {
        Logger2.log(4, " CountDown 1", " onFinish ${800 - 500} isOperating? ${this.fragment.isOperating}")
        if (this.fragment.isAdded) {
            if (this.fragment.isOperating) {
                this.fragment.finishOperation(true)
            } else {
                this.fragment.finishOperation(false)
            }
            this.fragment.isOperating = false
        }
    }

    override fun onTick() {
        Logger2.log(4, " CountDown 1", " onTick ${800 - 500} ")
    }
}
