/*
 * Lowers the view model's isFirstLoad flag while the arrow rotation runs and raises it when it
 * ends, so animateArrow ignores calls made during a running animation.
 */
package gallery

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ArrowAnimatorListener(private val fragment: GalleryFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        fragment.getViewModel().isFirstLoad = true
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        fragment.getViewModel().isFirstLoad = false
    }
}
