/*
 * Couples a ValueAnimator to a menu view's layout, changing the same params instance on every
 * frame.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView

/**
 * Moves the menu by setting its bottom margin
 * on each animation update frame
 */
class MenuHeightUpdateListener(
    private val params: ConstraintLayout.LayoutParams,
    private val menuView: LayoutOperationMenuView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Non-Float animated values are ignored. A Float is truncated toward zero, so 12.9 gives a
        // margin of 12, and requestLayout then applies the changed params.
        if (animation.animatedValue is Float) {
            val newVal = (animation.animatedValue as Float).toInt()
            params.bottomMargin = newVal
            menuView.requestLayout()
        }
    }
}
