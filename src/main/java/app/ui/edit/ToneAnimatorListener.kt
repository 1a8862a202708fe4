/*
 * Makes the view visible when its animation starts and sets the owner's isAnimating to false on
 * either end or cancel, so an interrupted animation also leaves the flag cleared.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

/**
 * 色调调节动画监听器
 *
 * 跟踪动画状态并根据动画事件更新UI显示状态
 */
// 动画状态监听器
class ToneAnimatorListener(private val view: View, private val owner: BottomToneFragment) :
  AnimatorListenerBase() {

  override fun onAnimationStart(animation: Animator) {
    view.visibility = View.VISIBLE
  }

  override fun onAnimationEnd(animation: Animator) {
    owner.isAnimating = false
  }

  override fun onAnimationCancel(animation: Animator) {
    owner.isAnimating = false
  }
}
