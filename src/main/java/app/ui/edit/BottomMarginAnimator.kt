/*
 * Animates a bottom margin from a Float ValueAnimator, truncating each value toward zero, so 12.9f
 * becomes 12 px.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout

class BottomMarginAnimator(
    private val params: ConstraintLayout.LayoutParams,
    private val layout: ConstraintLayout
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        params.bottomMargin = (animation.animatedValue as Float).toInt()
        // Changing the params alone does not re-measure, so requestLayout applies the new margin.
        layout.requestLayout()
    }
}
