package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.fragment.app.FragmentManager
import app.navigation.FragmentNavigator

/**
 * At the end of the closing reveal the view is hidden and the preview fragment removed.
 */
class HideViewAnimatorListener(
    private val view: View,
    private val fragmentManager: FragmentManager,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
        FragmentNavigator.removeFragment(fragmentManager, ImagePreviewFragment::class.java)
    }
}
