/*
 * Fades a RecyclerView in during the later part of an animation.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView

class RecyclerFadeListener(private val recyclerView: RecyclerView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        if (it.getAnimatedFraction() > 0.3) {
            // Alpha is 2f - 1, clamped at 0: 0 up to halfway, 0.5 at fraction 0.75, 1 at the end.
            this.recyclerView.setAlpha(Math.max(0.0, ((it.getAnimatedFraction() * 2.0f) - 1).toDouble()).toFloat())
        }
    }
}
