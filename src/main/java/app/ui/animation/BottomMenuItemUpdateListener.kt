/*
 * Applies one frame of a bottom-menu item's expand or collapse. The animated Int becomes the
 * content container's width. The animated fraction scales the icon alpha, the background alpha and
 * the title margins: up from zero when expanding, and down from their full values when collapsing.
 */
package app.ui.animation

import android.animation.ValueAnimator
import app.util2.AnimatorHelper
import com.alnolix.midaza.widget.bottom.BottomMenuItemView
import androidx.core.math.MathUtils

class BottomMenuItemUpdateListener(private val itemView: BottomMenuItemView, private val expanding : Boolean) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The value is force-cast to Int, so the animator feeding this listener must produce Int
        // values.
        val contentWidth = AnimatorHelper.readAnimatedValue(valueAnimator, "anim", "null cannot be cast to non-null type kotlin.Int") as Int

        val binding = itemView.binding
        val expandedMarginEnd = itemView.expandedMarginEnd
        val expandedMarginStart = itemView.expandedMarginStart
        val backgroundAlpha = itemView.backgroundAlpha

        //修改宽度
        val itemContainer = binding.contentContainer
        val lp = itemContainer.layoutParams
        lp.width = contentWidth
        // Reassigning layoutParams is what triggers a new layout pass; setting lp.width alone
        // would not resize the view.
        itemContainer.layoutParams = lp

        //修改背景透明度
        val background = itemView.backgroundDrawable
        if (expanding) {
            binding.ivBottomItemIcon?.alpha = valueAnimator.animatedFraction
            // Example: backgroundAlpha 0.5 at fraction 0.4 gives 0.5 × 0.4 × 255 = 51, and the
            // clamp keeps it within 0..255.
            background?.alpha = MathUtils.clamp((backgroundAlpha * valueAnimator.animatedFraction * 255).toInt(), 0, 255)
            itemView.updateTitleMargins(expandedMarginStart * valueAnimator.animatedFraction, expandedMarginEnd * valueAnimator.animatedFraction)
        } else {
            binding.ivBottomItemIcon?.alpha = 1 - valueAnimator.animatedFraction
            background?.alpha = MathUtils.clamp((backgroundAlpha * (1 - valueAnimator.animatedFraction) * 255).toInt(), 0, 255)
            itemView.updateTitleMargins(expandedMarginStart * (1 - valueAnimator.animatedFraction), expandedMarginEnd * (1 - valueAnimator.animatedFraction))
        }
    }


}
