/*
 * On every frame of a color animation, pushes the current animated Int color into the tab item's
 * background drawable and title text. It also writes that color to startColor, so the field always
 * holds the color currently shown.
 */
package app.ui.animation

import android.animation.ValueAnimator
import app.util2.AnimatorHelper
import com.alnolix.midaza.widget.bottom.TabEditBottomItem

class TabEditItemColorListener(private val tabItem: TabEditBottomItem) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val resColor = AnimatorHelper.readAnimatedValue(valueAnimator, "animator", "null cannot be cast to non-null type kotlin.Int") as Int
        val background = tabItem.backgroundDrawable
        background?.setColor(resColor)
        tabItem.binding.tvBottomItemName.setTextColor(resColor)
        tabItem.startColor = resColor // 动画过程中颜色
    }
}
