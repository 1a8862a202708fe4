/*
 * Forwards an animator's end to an optional boolean consumer, always passing true.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import java.util.function.Consumer

class AnimationEndConsumer(val callback: Consumer<Boolean>?) : AnimatorListenerBase() {

    override fun onAnimationEnd(animation: Animator) {
        callback?.accept(true)
    }
}
