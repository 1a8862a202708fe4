/*
 * Animator listener that hides the edit coordinator fragment view after an animation ends, but
 * only when the target value is exactly 0f.
 */
package com.alnolix.midaza.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.alnolix.midaza.databinding.ActivityEditBinding
import app.ui.view.ViewVisibilityUtils

class EditAnimatorListener(
    private val targetValue: Float,
    private val activity: ImageEditActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // This is an exact float match: a target of 0.0001f leaves the view shown.
        if (targetValue == 0f) {
            val binding = activity.binding
            ViewVisibilityUtils.hide(binding.editCoordinatorFragment)
        }
    }
}
