/*
 * Turns each frame of a ValueAnimator into a bottom margin on the given layout params. It sends
 * the same value to the hair fragment's menu position emitter and asks the menu view to lay out
 * again.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView
import kotlinx.coroutines.launch

class LayoutMarginAnimatorListener: ValueAnimator.AnimatorUpdateListener {
    private val layoutParams: ConstraintLayout.LayoutParams
    private val hairFragment: HairFragment
    private val menuView: LayoutOperationMenuView

    constructor(layoutParams: ConstraintLayout.LayoutParams, hairFragment: HairFragment, view: LayoutOperationMenuView) {
        this.layoutParams = layoutParams
        this.hairFragment = hairFragment
        menuView = view
    }

    override fun onAnimationUpdate(it: ValueAnimator) {
        val height = it.animatedValue
        // Animated values that are not Float are ignored; for example 120.7f becomes a margin of
        // 120, since toInt truncates.
        if (height is Float) {
            val intHeight = height.toInt()
            layoutParams.bottomMargin = intHeight
            // One coroutine is launched in the view model's scope per frame, so the emission does
            // not block the animation callback.
            hairFragment.getHairViewModel().viewModelScope.launch {
                hairFragment.emitMenuPosition(intHeight)
            }
            // Requests a new layout pass so the changed margin can take effect.
            menuView.requestLayout()
        }
    }
}
