/*
 * Passes true to the Consumer when the animation ends; a null callback makes it do nothing.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import java.util.function.Consumer

class ConsumerAnimatorListener(private val callback: Consumer<Boolean?>?) : AnimatorListenerBase() {
    /**
     * Android also calls onAnimationEnd after a cancel, so cancelled animations report true as
     * well.
     */
    override fun onAnimationEnd(animation: Animator) {
        callback?.accept(true)
    }
}
