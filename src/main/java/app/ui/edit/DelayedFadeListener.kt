/*
 * Maps animation progress to view alpha, keeping the view transparent for the early part of the
 * animation.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

// 延迟淡入监听器 - 动画进度超过30%后才开始淡入
class DelayedFadeListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    val fraction = animation.animatedFraction
    // Worked values: fraction 0.4 gives -0.2, which is clamped to 0; 0.75 gives 0.5; 1.0 gives 1.
    val alpha = if (fraction > 0.3) {
      // 只有当动画进度超过30%时才开始淡入
      (fraction * 2 - 1).coerceAtLeast(minimumValue = 0f)
    } else {
      0f
    }
    view.alpha = maxOf(a = alpha, b = 0f)
  }
}
