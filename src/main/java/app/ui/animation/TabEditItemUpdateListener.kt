/*
 * Applies one frame of a tab item's width animation. The animated Int sets the content container
 * width. The animated fraction fades the background alpha and title margins in when
 * isAnimToShowOpponent is true, or out when it is false. Unlike the bottom-menu listener, it
 * leaves the icon alpha untouched.
 */
package app.ui.animation

import android.animation.ValueAnimator
import app.util2.AnimatorHelper
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import androidx.core.math.MathUtils

class TabEditItemUpdateListener(private val tabItem: TabEditBottomItem, private val isAnimToShowOpponent: Boolean) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The force-cast requires the animator to produce Int values.
        val contentWidth = AnimatorHelper.readAnimatedValue(valueAnimator, "anim", "null cannot be cast to non-null type kotlin.Int") as Int

        val binding = tabItem.binding
        val expandedMarginEnd = tabItem.expandedMarginEnd
        val expandedMarginStart = tabItem.expandedMarginStart
        val backgroundAlpha = tabItem.backgroundAlpha

        //修改宽度
        val itemContainer = binding.contentContainer
        val lp = itemContainer.layoutParams
        lp.width = contentWidth
        // Reassigning layoutParams requests the relayout that applies the new width.
        itemContainer.layoutParams = lp

        //修改背景透明度
        val background = tabItem.backgroundDrawable
        if (isAnimToShowOpponent) {
            background?.alpha = MathUtils.clamp((backgroundAlpha * valueAnimator.animatedFraction * 255).toInt(), 0, 255)
            tabItem.updateTitleMargins(expandedMarginStart * valueAnimator.animatedFraction, expandedMarginEnd * valueAnimator.animatedFraction)
        } else {
            // Example: backgroundAlpha 1 at fraction 0.25 gives 0.75 × 255 = 191.25, truncated to
            // 191; the margins shrink to 75% of their expanded values.
            background?.alpha = MathUtils.clamp((backgroundAlpha * (1 - valueAnimator.animatedFraction) * 255).toInt(), 0, 255)
            tabItem.updateTitleMargins(expandedMarginStart * (1 - valueAnimator.animatedFraction), expandedMarginEnd * (1 - valueAnimator.animatedFraction))
        }
    }
}
