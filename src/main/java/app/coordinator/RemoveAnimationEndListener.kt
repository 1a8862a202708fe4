/*
 * When the animation ends, schedules a start of the remove fragment's shake animator on the go
 * button, one second later.
 */
package app.coordinator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class RemoveAnimationEndListener(val fragment: CoordinatorRemoveFragment) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        fragment.binding.btnGo.postDelayed(DelayedActionRunnable(fragment, 0), 1000)
    }
}
