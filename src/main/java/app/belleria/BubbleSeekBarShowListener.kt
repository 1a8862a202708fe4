/*
 * Animator listener that shows a BubbleSeekBar when the animation starts and removes itself on
 * end. It never hides the bar, even after a cancel.
 */
package app.belleria

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class BubbleSeekBarShowListener(bar: BubbleSeekBar) : AnimatorListenerBase() {

    val seekBar: View = bar

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(seekBar)
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
    }
}
