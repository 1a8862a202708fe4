/*
 * When the animator finishes, closes the AnimatedFragment screen through FragmentNavigator, using
 * the fragment's attached activity.
 */
package app.ui.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.navigation.FragmentNavigator

class AnimationEndListener2 (val fragment: AnimatedFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(anim: Animator) {
        FragmentNavigator.close(fragment.requireActivity(), AnimatedFragment::class.java)
    }
}
