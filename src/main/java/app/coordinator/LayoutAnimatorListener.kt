/*
 * Detaches itself when the animation ends, so it serves only one run. A cancel leaves the layout
 * visible, because Android's Animator still calls onAnimationEnd after onAnimationCancel.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

/**
 * 动画开始时显示视图，结束且未被取消时隐藏视图
 */
class LayoutAnimatorListener(
    layout: ConstraintLayout
): AnimatorListenerBase() {

    private val targetView: View = layout

    /**
     * The flag is never reset, so once this instance is cancelled it will not hide the view.
     */
    private var animationCancelled = false

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(targetView)
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        if (!animationCancelled) {
            ViewVisibilityUtils.hide(targetView)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        animationCancelled = true
    }
}
