/*
 * Drives the go button from the view model's visibility channel. Each emitted Int is either a View
 * visibility constant, applied with a 200 ms alpha fade and a matching shake start or stop, or a
 * negative value that only fades the button in. collectGoButtonVisibleState suspends for as long
 * as the channel is collected.
 */
package app.coordinator

import android.animation.ValueAnimator
import android.view.View
import app.animation2.AlphaUpdateListener
import logging.Logger2
import kotlinx.coroutines.flow.FlowCollector

/** Collects the go button visibility state of the fragment's view model until cancelled. */
suspend fun collectGoButtonVisibleState(fragment: CoordinatorExpandFragment) {
    fragment.viewModel.visibleChannel.collect(GoButtonVisibleCollector(fragment))
}

class GoButtonVisibleCollector(private val fragment: CoordinatorExpandFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val visibleState = value
        // VISIBLE starts the shake here, before the negative check and the duplicate check, so the
        // shake starts even when the rest of the method returns early.
        if (visibleState == View.VISIBLE) fragment.startShakeAnimation()
        Logger2.log("subscribeGoButtonVisibleState", "visibleState = $visibleState")

        // A negative state only fades the button in and stops the shake, without touching visibility.
        if (visibleState < 0) {
            val btnGo = fragment.binding.btnGo
            if (btnGo.alpha != 1f) {
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.addUpdateListener(AlphaUpdateListener(btnGo))
                animator.addListener(AnimatorCallback(null, 1))
                animator.duration = 200L
                animator.startDelay = 0L
                animator.start()
            }
            fragment.stopShakeAnimation()
            return
        }

        // A repeated state is skipped only while a shake animator exists. With none, the same
        // state is applied again, so VISIBLE can restart the shake loop.
        if (fragment.binding.btnGo.visibility == visibleState && fragment.shakeAnimator != null) return

        fragment.binding.btnGo.visibility = visibleState

        if (visibleState == View.VISIBLE) {
            fragment.startShakeLoop()
            val btnGo = fragment.binding.btnGo
            // Fades run only from the opposite end: a button already at alpha 1 is not faded in,
            // and the hide branch skips a button already at alpha 0.
            if (btnGo.alpha != 1f) {
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.addUpdateListener(AlphaUpdateListener(btnGo))
                animator.addListener(AnimatorCallback(null, 1))
                animator.duration = 200L
                animator.startDelay = 0L
                animator.start()
            }
        } else {
            fragment.stopShakeAnimation()
            val btnGo = fragment.binding.btnGo
            if (btnGo.alpha != 0f) {
                val animator = ValueAnimator.ofFloat(1f, 0f)
                animator.addUpdateListener(AlphaUpdateListener(btnGo))
                animator.addListener(AnimatorCallback(null, 1))
                animator.duration = 200L
                animator.startDelay = 0L
                animator.start()
            }
        }
        return
    }
}
