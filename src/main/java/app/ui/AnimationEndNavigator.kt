/*
 * When the animator finishes, the fragment's viewModel removes the page keyed by the
 * RemoveGuideFragment class.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndNavigator(private val fragment: RemoveGuideFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.viewModel.removePage(RemoveGuideFragment::class.java)
    }
}
