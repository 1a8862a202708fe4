/*
 * When the animation ends, sets the tab item's background and title text to the final color and
 * records it in startColor. It then removes itself from widthAnimator and nulls that field.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.alnolix.midaza.widget.bottom.TabEditBottomItem

class TabEditItemEndListener(private val item: TabEditBottomItem, private val color: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val background = item.backgroundDrawable
        val resColor = color
        background?.setColor(resColor)
        item.binding.tvBottomItemName.setTextColor(resColor)
        item.startColor = resColor
        item.widthAnimator?.removeListener(this)
        item.widthAnimator = null
    }
}
