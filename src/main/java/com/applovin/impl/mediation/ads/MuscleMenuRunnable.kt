/*
 * Runs one of two posted actions. Kind 0 forwards the target to a static helper on a fullscreen
 * ad. Any other kind slides an AI muscle fragment's menu layout from its offset back to
 * translation 0 over 300 ms with an ease-in-out curve, then marks the bottom menu visible. The
 * target must match the kind, or its cast throws ClassCastException.
 */
package com.applovin.impl.mediation.ads

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.animation2.FractionAlphaListener
import app.animation2.VisibleOnStartListener
import muscle.AIMuscleFragment
import com.alnolix.midaza.databinding.FragmentBottomMuscleBinding

/**
 * [Runnable] that performs one of several posted actions on [target], selected by [kind].
 */
class MuscleMenuRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> MaxFullscreenAdImpl.i(target as MaxFullscreenAdImpl)

            // Slides the muscle menu up into view, then updates the bottom menu state.
            else -> (target as AIMuscleFragment).run {
                val finalPadding = AIMuscleFragment.menuOffset()
                val listener = menuSwipeListener
                val v = binding.layoutMenu
                ObjectAnimator
                    .ofFloat(v, View.TRANSLATION_Y, finalPadding, 0F).apply {
                        addUpdateListener(FractionAlphaListener(v))
                        addListener(VisibleOnStartListener(v, listener))
                        duration = 300L
                        startDelay = 0L
                        interpolator = AccelerateDecelerateInterpolator()
                    }.start()

                // The 300 passed here is the same value as the animation's duration above.
                editViewModel.setBottomMenuVisible(300, true)
            }
        }
    }
}
