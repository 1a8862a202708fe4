/*
 * Runs a short CountDownTimer for a BaseEditFragment4 and passes its ticks and its finish to a
 * TickListener. The observer adds itself to the fragment's lifecycle when created. On onDestroy it
 * cancels the timer and removes itself, so no callbacks arrive after the fragment is destroyed.
 */
package com.alnolix.midaza.utils.normal

import android.os.CountDownTimer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.edit.BaseEditFragment4

class CountdownObserver(private val fragment: BaseEditFragment4<*>) : DefaultLifecycleObserver {
    private var countdownTimer: TickTimer? = null
    private var listener: TickListener? = null

    init {
        fragment.lifecycle.addObserver(this)
    }

    /**
     * Replaces the listener and starts a new timer; a timer already running is not cancelled here.
     */
    fun startCountdown(listener: TickListener) {
        this.listener = listener

        countdownTimer = TickTimer()
        countdownTimer?.start()
    }

    fun stopCountdown() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopCountdown()
        fragment.lifecycle.removeObserver(this)
    }

    interface TickListener {
        fun onFinished()
        fun onTick()
    }

    /**
     * An inner class, so each callback reads the observer's current listener; a null listener
     * makes the callback do nothing.
     */
    inner class TickTimer : CountDownTimer(
        300L,
        1000L
    ) {
        override fun onTick(millisUntilFinished: Long) {
            listener?.onTick()
        }

        override fun onFinish() {
            listener?.onFinished()
        }
    }

}
