package app.ui.edit

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimationCallbacks
import app.animation2.AnimatorListenerBase

// AnimatorListenerBase hook that shows the target view when the animation starts
// and forwards begin/finish to an AnimationCallbacks client.
class LayoutRevealAnimator(view: ConstraintLayout, private val callback: AnimationCallbacks) :
    AnimatorListenerBase() {
    /**
     * Kept as a plain View because only its visibility is changed here.
     */
    private val view: View = view

    override fun onAnimationStart(animation: Animator) {
        // The view is made visible before onAnimationBegin, so the callback always runs with it
        // shown.
        view.visibility = View.VISIBLE
        callback.onAnimationBegin()
    }

    override fun onAnimationEnd(animation: Animator) {
        callback.onAnimationFinished()
    }
}
