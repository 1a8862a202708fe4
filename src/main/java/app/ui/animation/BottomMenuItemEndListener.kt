/*
 * When its animation ends, paints the final color onto the item's background drawable, title text
 * and icon. It then stores that color in startColor, removes itself from widthAnimator and clears
 * that field.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.alnolix.midaza.widget.bottom.BottomMenuItemView

class BottomMenuItemEndListener(private val itemView: BottomMenuItemView, private val color: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val background = itemView.backgroundDrawable
        val resColor = color
        background?.setColor(resColor)
        itemView.binding.run {
            tvBottomItemName.setTextColor(resColor)
            ivBottomItemIcon.setColorFilter(resColor)
        }
        itemView.startColor = resColor
        itemView.widthAnimator?.removeListener(this)
        itemView.widthAnimator = null
    }
}
