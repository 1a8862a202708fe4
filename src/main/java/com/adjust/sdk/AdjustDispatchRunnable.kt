package com.adjust.sdk

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.animation2.FractionAlphaListener
import app.animation2.VisibleOnStartListener
import app.ui.edit.BodyAutoAdjustFragment
import ads.interstitial.InternalInterstitialAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.alnolix.midaza.databinding.FragmentBottomBodyAutoAdjustBinding
import adlog.AdLogger

/**
 * [Runnable] that performs one of several posted actions on [target], selected by [kind].
 */
class AdjustDispatchRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        // Kinds above 1 all take the timeout branch; a target whose type doesn't match its kind
        // throws ClassCastException.
        when (kind) {
            0 -> ActivityHandler.a(target as ActivityHandler)

            // Applies the preview rect, slides the content container up into view,
            // then updates the bottom menu state.
            1 -> (target as BodyAutoAdjustFragment).run {
                // Runs before the animator is built; otherwise this branch matches kind 2 in
                // AutoAdjustRunnable.
                updatePreviewLayout(false)
                val finalPadding = BodyAutoAdjustFragment.getDefaultOffset()
                val container = binding.contentContainer
                val gestureListener = bodyAdjustListener
                // Slides from the default offset back to translation 0 over 300 ms.
                ObjectAnimator
                    .ofFloat(container, View.TRANSLATION_Y, finalPadding, 0F).apply {
                        addUpdateListener(FractionAlphaListener(container))
                        addListener(VisibleOnStartListener(container, gestureListener))
                        duration = 300L
                        startDelay = 0L
                        interpolator = AccelerateDecelerateInterpolator()
                    }.start()

                // 300 matches the slide's duration above.
                faceViewModel.setBottomMenuVisible(300, true)
            }

            // Reports an interstitial load timeout to the adapter.
            else -> (target as InternalInterstitialAdapter).also { adapter ->
                AdLogger.log(AdLogger.Level.ERROR, "Ad loading timed out")
                // Logged first, then reported to the adapter as a TIMEOUT load failure.
                adapter.onInterstitialAdLoadFailed(MaxAdapterError.TIMEOUT)
            }
        }
    }
}
