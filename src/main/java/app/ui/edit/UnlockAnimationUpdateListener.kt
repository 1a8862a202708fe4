/*
 * Drives the hair colour bottom layout from an animator. Each Float frame becomes an integer
 * bottom margin, the unlock view is shifted up by the same amount, and the menu view is re-laid
 * out. Each frame also launches a coroutine in the hair view model's scope with that margin.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView
import com.alnolix.midaza.widget.unlock.UnlockView
import kotlinx.coroutines.launch

internal class UnlockAnimationUpdateListener(private val layoutParams: ConstraintLayout.LayoutParams, private val owner: HairColorFragment, private val unlockView: UnlockView, private val menuView: LayoutOperationMenuView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation.animatedValue is Float) {
            // toInt truncates toward zero. For example, 12.8f gives a margin of 12 and a
            // translation of -12.
            val margin = (animation.animatedValue as Float).toInt()
            layoutParams.bottomMargin = margin
            // A new coroutine is launched on every frame, so several can be running at once.
            owner.getHairViewModel().viewModelScope.launch {
                owner.hairColorMenuCoroutine(margin)
            }
            unlockView.setTranslationY(-margin.toFloat())
            menuView.requestLayout()
        }
    }
}
