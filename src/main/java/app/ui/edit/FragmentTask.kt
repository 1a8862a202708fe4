/*
 * Runs a deferred UI step for one of two fragments chosen by kind. For a BodyAutoAdjustFragment it
 * refreshes the preview layout and animates the content panel in, and for a HomeFragment it
 * refreshes the pro state.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import app.animation2.FractionAlphaListener
import app.animation2.VisibleOnStartListener
import app.ui.HomeFragment

/**
 * Deferred task shared by several fragments; [kind] selects the handler.
 */
class FragmentTask(
    private val kind: Int,
    private val target: Fragment
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val f = target as BodyAutoAdjustFragment
                // Stops early when the fragment is no longer added or its view or binding is gone.
                if (!f.isAdded || f.view == null || f.binding == null) return
                f.updatePreviewLayout(false)
                val b = f.binding!!
                val contentContainer = b.contentContainer
                // Slide the content panel back into place
                val startAnimator = ObjectAnimator.ofFloat(
                    contentContainer, View.TRANSLATION_Y, BodyAutoAdjustFragment.getDefaultOffset(), 0.0f
                ).apply {
                    addUpdateListener(FractionAlphaListener(contentContainer))
                    addListener(VisibleOnStartListener(contentContainer, f.bodyAdjustListener))
                    duration = 300L
                    startDelay = 0L
                    interpolator = AccelerateDecelerateInterpolator()
                }
                startAnimator.start()
                // The view model gets the same 300 ms duration as the slide animator.
                f.faceViewModel.updateAnimation(300L, true)
            }
            else -> {
                val f = target as HomeFragment
                // This branch checks only that the fragment is attached and has a view, not its
                // binding.
                if (!f.isAdded || f.view == null) return
                f.refreshPro()
            }
        }
    }
}
