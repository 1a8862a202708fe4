package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.hide

/**
 * On animation end, hides the eraser button, fades in the go button, and clears the owner's pulse
 * animator if that one finished.
 */
class EraserAnimatorListener(private val owner: CoordinatorRemoveFragment) :
    AnimatorListenerBase() {

    override fun onAnimationEnd(animation: Animator) {
        owner.binding.eraserBtnContainer.hide()
        owner.fadeInGoButton()
        if(animation == owner.pulseAnimator) {
            owner.pulseAnimator = null
        }
    }

}
