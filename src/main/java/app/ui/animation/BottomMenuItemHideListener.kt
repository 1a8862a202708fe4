/*
 * When the animator set ends, makes the icon INVISIBLE, so it keeps its layout space instead of
 * collapsing as GONE would, and then unregisters itself from that set.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View
import com.alnolix.midaza.widget.bottom.BottomMenuItemView

class BottomMenuItemHideListener(private val itemView: BottomMenuItemView, private val animatorSet: AnimatorSet) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        itemView.binding.ivBottomItemIcon.visibility = View.INVISIBLE
        animatorSet.removeListener(this)
    }

}
