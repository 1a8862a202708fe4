/*
 * Animator update listener that writes each Float animated value, truncated to Int, into the
 * bottom margin of the given layout params and asks the menu view to lay out again. Values that
 * are not Float are ignored.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView

class BottomMarginAnimator2(
    private val layoutParams: ConstraintLayout.LayoutParams,
    private val menuView: LayoutOperationMenuView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val animatedValue = it.animatedValue
        if (animatedValue is Float) {
            val payload = animatedValue.toInt()
            layoutParams.bottomMargin = payload
            menuView.requestLayout()
        }
    }
}
