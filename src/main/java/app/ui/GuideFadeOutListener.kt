/*
 * When the fade-out animation ends, asks the shared page view model to remove the
 * PresetGuideFragment page.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class GuideFadeOutListener(private val fragment: PresetGuideFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.activityViewModel.removePage(PresetGuideFragment::class.java)
    }
}
