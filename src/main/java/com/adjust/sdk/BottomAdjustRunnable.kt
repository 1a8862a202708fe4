/*
 * Runs one of three posted actions, chosen by kind, on an untyped target whose type must match
 * that kind or the cast throws. Kind 0 passes a Context to a static helper, and kind 1 hides a
 * player control view. Any other kind slides a manual-adjust fragment's item list from a fixed
 * offset back to translation 0 over 300 ms with an ease-in-out curve, then marks the bottom menu
 * visible.
 */
package com.adjust.sdk

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.animation2.FractionAlphaListener
import app.animation2.VisibleOnStartListener
import app.ui.edit.BodyManualAdjustFragment
import app.ui.view.DimensionUtils
import com.alnolix.midaza.databinding.FragmentBottomBodyAdjustBinding
import com.google.android.exoplayer2.ui.PlayerControlView

/**
 * [Runnable] that performs one of several posted actions on [target], selected by [kind].
 */
class BottomAdjustRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as Context).let(AdjustInstance::c)

            1 -> (target as PlayerControlView).hide()

            // Slides the item list up into view, then updates the bottom menu state.
            else -> (target as BodyManualAdjustFragment).run {
                // The starting offset is a fixed 40 dp, converted to pixels for the screen
                // density, rather than a value the fragment supplies.
                val finalPadding = DimensionUtils.dpToPixels(40f)
                val recyclerView = binding.rvItemList
                val gestureListener = gestureListener
                ObjectAnimator
                    .ofFloat(recyclerView, View.TRANSLATION_Y, finalPadding, 0F).apply {
                        addUpdateListener(FractionAlphaListener(recyclerView))
                        addListener(VisibleOnStartListener(recyclerView, gestureListener))
                        duration = 300L
                        startDelay = 0L
                        interpolator = AccelerateDecelerateInterpolator()
                    }.start()

                mainViewModel.setBottomMenuVisible(300, true)
            }
        }
    }
}
