/*
 * Animator update listener that, by mode, either fades a view in or tints a bottom menu item with
 * the animated colour.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View
import com.alnolix.midaza.widget.bottom.BottomMenuItemView

class MenuAnimationListener(val mode: Int, val targetView: View) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // Mode 0: invisible up to fraction 0.5 (the clamp covers 0.3..0.5), then linear,
                // e.g. 0.75 gives 0.5, 1 gives 1.
                val alpha = if (animation.animatedFraction <= 0.3) 0f
                else 2f * animation.animatedFraction - 1
                targetView.alpha = Math.max(alpha, 0f)
            }

            else -> {
                // Tints background, name and icon with the animated color
                val itemView: BottomMenuItemView = targetView as BottomMenuItemView
                // Other modes expect an Int colour value and a BottomMenuItemView target; the
                // casts throw otherwise.
                val color = animation.animatedValue as Int
                val background = itemView.backgroundDrawable
                val binding = itemView.binding
                background?.setColor(color)
                binding.tvBottomItemName.setTextColor(color)
                binding.ivBottomItemIcon.setColorFilter(color)
                itemView.startColor = color
            }

        }
    }
}
