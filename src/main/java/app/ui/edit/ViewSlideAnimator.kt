/*
 * Runnable that slides a view vertically by 40 dp. With show set, the view moves up from 40 dp
 * below into place over 300 ms after a 200 ms delay. Otherwise it moves down 40 dp over 200 ms.
 * The callback goes to a start listener when showing and to an end listener when hiding.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.animation2.AnimationCallbacks
import app.animation2.GoneOnEndCallbackListener
import app.animation2.VisibleOnStartCallbackListener
import app.ui.view.DimensionUtils

class ViewSlideAnimator(
    private val show: Boolean,
    private val view: View,
    private val callback: AnimationCallbacks
): Runnable {
    override fun run() {
        if (show) {
            val translationY = DimensionUtils.dpToPixels(40f).toFloat()
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY, 0f).apply {
                addListener(VisibleOnStartCallbackListener(view, callback))
                duration = 300L
                // The 200 ms delay equals the hide duration, so a show started right after a hide
                // begins once that slide would end.
                startDelay = 200L
                interpolator = AccelerateDecelerateInterpolator()
            }.start()
        } else {
            val translationY = DimensionUtils.dpToPixels(40f).toFloat()
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, translationY).apply {
                duration = 200L
                interpolator = AccelerateDecelerateInterpolator()
                addListener(GoneOnEndCallbackListener(view, callback))
            }.start()
        }
    }
}
