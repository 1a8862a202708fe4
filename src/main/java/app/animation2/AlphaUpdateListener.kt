/*
 * Copies each animation frame's value onto a view's alpha, so the animator it listens to must
 * produce Float values.
 */
package app.animation2

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View

class AlphaUpdateListener(val dismissView: View) : AnimatorUpdateListener {
    public override fun onAnimationUpdate(animation: ValueAnimator) {
        dismissView.alpha = animation.animatedValue as Float
    }
}
