/*
 * Animates a RecyclerView's bottom padding: each frame reads the animated Int and applies it as
 * bottom padding, leaving the other three sides unchanged.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PaddingAnimatorListener(recyclerView: RecyclerView) : ValueAnimator.AnimatorUpdateListener {
    val target: View
    init {
        target = recyclerView
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val bottom = animation.animatedValue as Int
        target.setPadding(target.paddingLeft, target.paddingTop, target.paddingRight, bottom)
    }
}
