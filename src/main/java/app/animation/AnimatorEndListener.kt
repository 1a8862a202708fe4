package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.coordinator.CoordinatorExpandFragment

class AnimatorEndListener constructor(private val target: Any, private val type: Int) : AnimatorListenerAdapter() {
  private var cancelled = false

  override fun onAnimationCancel(animation: Animator) {
    cancelled = true
  }

  override fun onAnimationEnd(animation: Animator) {
    // Type 1: a CoordinatorExpandFragment shake that ran to its end plays the loop again; a
    // cancelled one (stop or replacement) does not.
    when (type) {
      1 -> if (!cancelled) (target as CoordinatorExpandFragment).startShakeLoop()
    }
  }
}
