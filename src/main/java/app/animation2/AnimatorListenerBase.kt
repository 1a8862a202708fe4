package app.animation2

import android.animation.Animator

/**
 * Animator listener whose callbacks do nothing; subclasses override the ones they need.
 */
open class AnimatorListenerBase() : Animator.AnimatorListener {
    /** Used where the listener itself needs no behaviour; target and kind are not kept. */
    constructor(target: Any?, kind: Int) : this()

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
