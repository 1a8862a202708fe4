/*
 * Runnable that does one of two deferred UI jobs chosen by kind. For kind 0 it slides in a
 * BackgroundCutoutFragment's background list from 40 dp lower and transparent, and fades in the
 * text tabs. For any other kind it asks an ImageEditActivity to update its layout. The target must
 * match the kind, or the cast throws.
 */
package app.ui.edit

import android.animation.ValueAnimator
import app.animation2.AlphaUpdateListener
import app.coordinator.AnimatorCallback
import com.alnolix.midaza.ui.activity.ImageEditActivity

class CutoutBackgroundRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as BackgroundCutoutFragment
                fragment.binding.apply {
                    // The list starts 40 dp down and invisible, so animateSlideIn has a starting
                    // state to move from.
                    backgroundList.translationY = fragment.dp40Px.toFloat()
                    backgroundList.alpha = 0f
                    BaseEditFragment.animateSlideIn(
                        backgroundList,
                        fragment.dp40Px.toFloat(),
                        fragment.backgroundListener
                    )

                    // The fade runs only when the tabs are not already fully opaque, lasting 200
                    // ms with no delay.
                    if (textTabLayout.alpha != 1f) {
                        ValueAnimator.ofFloat(0f, 1f).apply {
                            addUpdateListener(AlphaUpdateListener(textTabLayout))
                            addListener(AnimatorCallback(null, 1))
                            duration = 200
                            startDelay = 0
                        }.start()
                    }
                }
            }
            else -> {
                val activity = target as ImageEditActivity
                activity.updateLayout()
            }
        }
    }
}
