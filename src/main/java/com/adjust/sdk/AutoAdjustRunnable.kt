/*
 * Runs one posted action, chosen by the kind given at construction, on an untyped target. The
 * target must have the type that kind expects, or its cast throws ClassCastException. Kinds 0 and
 * 1 hand the target to static helpers. Kind 2 slides a fragment's content container from an offset
 * back to its laid-out position over 300 ms, then marks the bottom menu visible. Any other kind
 * tells an interstitial adapter's listener, if one is set, that the ad unit was hidden.
 */
package com.adjust.sdk

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.animation2.FractionAlphaListener
import app.animation2.VisibleOnStartListener
import app.ui.edit.BodyAutoAdjustFragment
import ads.interstitial.InternalInterstitialAdapter
import com.alnolix.midaza.databinding.FragmentBottomBodyAutoAdjustBinding
import com.vungle.ads.internal.presenter.MRAIDPresenter

/**
 * [Runnable] that performs one of several posted actions on [target], selected by [kind].
 */
class AutoAdjustRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> ActivityHandler.u(target as ActivityHandler)

            1 -> MRAIDPresenter.a(target as MRAIDPresenter)

            // Slides the content container up into view, then updates the bottom menu state.
            2 -> (target as BodyAutoAdjustFragment).run {
                // The animation starts at this offset and ends at 0, so the container finishes at
                // its laid-out position.
                val finalPadding = BodyAutoAdjustFragment.getDefaultOffset()
                val container = binding.contentContainer
                val gestureListener = bodyAdjustListener
                ObjectAnimator
                    .ofFloat(container, View.TRANSLATION_Y, finalPadding, 0F).apply {
                        addUpdateListener(FractionAlphaListener(container))
                        addListener(VisibleOnStartListener(container, gestureListener))
                        duration = 300L
                        startDelay = 0L
                        interpolator = AccelerateDecelerateInterpolator()
                    }.start()

                faceViewModel.setBottomMenuVisible(300, true)
            }

            else -> (target as InternalInterstitialAdapter).also { adapter ->
                adapter.listener?.onHidden(adapter.adUnitId)
            }
        }
    }
}
