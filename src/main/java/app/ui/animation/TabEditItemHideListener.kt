/*
 * When a tab item's show or hide animation ends, clears the animating flag and sets the content
 * container to exactly targetWidth. It then applies the end state. If isAnimToShowOpponent is
 * true, that is full background alpha and the expanded title margins. Otherwise it is background
 * alpha 0 and zero margins.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import androidx.core.math.MathUtils

class TabEditItemHideListener(private val item: TabEditBottomItem, private val isAnimToShowOpponent: Boolean, private val targetWidth: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        //透明度
        val background = item.backgroundDrawable
        item.animating = false
        //修改宽度
        val arrowContainer = item.binding.contentContainer
        val lp = arrowContainer.layoutParams
        lp.width = targetWidth
        arrowContainer.layoutParams = lp
        // ui位置
        if (isAnimToShowOpponent) {
            background?.alpha = MathUtils.clamp((item.backgroundAlpha * 255).toInt(), 0, 255)
            item.updateTitleMargins(item.expandedMarginStart.toFloat(), item.expandedMarginEnd.toFloat())
        } else {
            background?.alpha = 0
            item.updateTitleMargins(0f, 0f)
        }
        // Unregisters from setAnimator before dropping the reference to it.
        item.setAnimator?.removeListener(this)
        item.setAnimator = null
    }
}
