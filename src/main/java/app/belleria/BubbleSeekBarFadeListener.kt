/*
 * Animator listener for hiding a BubbleSeekBar. The bar is shown when the animation starts and
 * hidden when it ends, unless the animation was cancelled; on end the listener also removes
 * itself.
 */
package app.belleria

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class BubbleSeekBarFadeListener(bar: BubbleSeekBar) : AnimatorListenerBase() {

    val seekBar: View = bar

    /**
     * Set by onAnimationCancel. Animator calls onAnimationEnd after a cancel, and the flag makes
     * that call skip the hide.
     */
    var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(seekBar)
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        if (!cancelled) ViewVisibilityUtils.hide(seekBar)
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }
}
