/*
 * Chains animations: when the watched animator ends, it starts the fragment's billingAnimator, or
 * does nothing if it is null.
 */
package app.purchase.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** 动画结束后启动下一组动画 */
internal class ProFragmentAnimatorListener(
    private val fragment: ProFragment
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        fragment.billingAnimator?.start()
    }
}
