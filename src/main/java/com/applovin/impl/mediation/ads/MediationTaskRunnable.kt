package com.applovin.impl.mediation.ads

import android.animation.ValueAnimator
import app.animation2.AlphaUpdateListener
import app.collage.ToggleMenuItem
import app.coordinator.AnimatorCallback
import app.ui.edit.ReshapeFragment
import com.alnolix.midaza.databinding.FragmentBottomReshapeBinding
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`

/**
 * [Runnable] that performs one of several posted actions on [target] and [argument],
 * selected by [kind].
 */
class MediationTaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any,
) : Runnable {

    override fun run() {
        // argument is a String for kind 0, a Throwable for kind 1 and a ReshapeFragment otherwise;
        // only the last branch accepts a null target.
        when (kind) {
            0 -> MaxFullscreenAdImpl.h(target as MaxFullscreenAdImpl, argument as String)

            1 -> `DefaultAdLoader$fetchAdMetadata$1`.a(target as DefaultAdLoader, argument as Throwable)

            // Applies the selected item, if any, then fades the bottom guide container in
            // unless it is already fully visible.
            else -> (target as ToggleMenuItem?).also { item ->
                if (item != null) {
                    (argument as ReshapeFragment).updateGuide(item)
                }
            }.let {
                (argument as ReshapeFragment).binding
                    .layoutBottomToolbar.bottomGuideContainer
            }.let { container ->
                container.takeIf { it.alpha != 1.0F }?.let {
                    // Always fades from 0, so a partly visible container drops to transparent
                    // before fading in; one already at alpha 1 is left as is.
                    ValueAnimator.ofFloat(0F, 1F).apply {
                        addUpdateListener(AlphaUpdateListener(container))
                        addListener(AnimatorCallback(null, 1))
                        // 200 ms, shorter than the 300 ms slides elsewhere.
                        duration = 200L
                        startDelay = 0L
                    }.start()
                }
            }
        }
    }
}
