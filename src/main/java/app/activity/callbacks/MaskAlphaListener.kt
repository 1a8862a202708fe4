/*
 * Drives the mask indicator's fade. Each frame copies the animated Float into the view's alpha. At
 * exactly 0 the view is hidden and the activity's animating and shown flags are cleared.
 */
package app.activity.callbacks

import android.animation.ValueAnimator
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.ui.view.ViewVisibilityUtils

class MaskAlphaListener(private val activity: ImageEditActivity) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        activity.binding.maskIndicatorView.alpha = value

        // Only an exact 0.0f ends the fade, so an animation that stops above zero leaves
        // isMaskIndicatorAnimating true.
        if (value == 0.0f) {
            ViewVisibilityUtils.hide(activity.binding.maskIndicatorView)
            activity.isMaskIndicatorAnimating = false
            activity.setMaskIndicatorShown(false)
        }
    }
}
