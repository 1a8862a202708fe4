/*
 * Hides the guide's Lottie view with GONE once its animator reports that the animation has ended.
 */
package app.velsator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnAnimationEndListener(
    val guideLayout: SelectiveGuideView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        guideLayout.animationGuide.visibility = View.GONE
    }
}
