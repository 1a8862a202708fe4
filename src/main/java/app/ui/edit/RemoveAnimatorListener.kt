/*
 * Keeps AIRemoveFragment's state in step with an animation. On start it shows the view and sets
 * isAnimating. On end it clears isAnimating, stops loading and runs the optional end action. When
 * the animated view is the main remove layout, start also gives the four mode buttons the dark
 * background.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase
import midaza.bodyeditor.faceapp.R

class RemoveAnimatorListener(
    private val view: View,
    private val host: AIRemoveFragment,
    private val endAction: (() -> Unit)?
) : AnimatorListenerBase() {

    override fun onAnimationEnd(animation: Animator) {
        host.isAnimating = false
        host.setLoading(false)
        endAction?.invoke()
    }

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
        host.isAnimating = true
        if (view.id == R.id.remove_main_layout) {
            host.binding.run {
                basicBtn.setBackgroundResource(R.drawable.bg_common_btn_dark)
                advanceBtn.setBackgroundResource(R.drawable.bg_common_btn_dark)
                autoBtn.setBackgroundResource(R.drawable.bg_common_btn_dark)
                patchBtn.setBackgroundResource(R.drawable.bg_common_btn_dark)
            }
        }
    }
}
