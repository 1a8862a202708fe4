/*
 * Starts short one-off view animations: alpha fades, a guide view fade that also switches
 * visibility, a linear vertical slide that reports progress, and a scale pulse. Each method builds
 * and starts its own animator and keeps no reference to it, so these animations cannot be
 * cancelled through this object.
 */
package app.animation2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.background.FloatCallback
import app.animation2.AnimatorListenerBase
import com.alnolix.midaza.widget.unlock.UnlockView

object AnimationHelper {

    fun animateAlpha(from: Float, to: Float, view: View) {
        // Skips the animation when the view already sits at the target alpha; otherwise the fade
        // starts at from, not at the view's current alpha.
        if (view.alpha == to) return
        val animator = ValueAnimator.ofFloat(from, to)
        animator.addUpdateListener(AlphaUpdateListener(view))
        animator.addListener(AnimatorListenerBase())
        animator.duration = 200
        animator.startDelay = 0
        animator.start()
    }

    fun fadeGuideView(guideView: View, show: Boolean) {
        // Fades between full and zero opacity over 300 ms. The listener makes the view visible at
        // the start of a show and sets it to GONE at the end of a hide.
        val animator = if (show) {
            ObjectAnimator.ofFloat(guideView, View.ALPHA, 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(guideView, View.ALPHA, 1f, 0f)
        }
        animator.duration = 300
        animator.addListener(VisibilityAnimatorListener(guideView, show))
        animator.start()
    }

    fun animateTranslationY(view: ConstraintLayout, start: Float, end: Float, callback: FloatCallback) {
        val animator = ValueAnimator.ofFloat(start, end)
        animator.addUpdateListener(TranslationUpdateListener(view, callback))
        // Runs for 100 ms with a linear interpolator. The update listener moves the view and
        // passes the elapsed fraction to callback.
        animator.duration = 100
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    fun pulseScale(view: UnlockView) {
        val objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f)
        objectAnimator1.duration = 100
        val objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f)
        objectAnimator2.duration = 150
        val objectAnimator3 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f)
        objectAnimator3.duration = 100
        val objectAnimator4 = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f)
        objectAnimator4.duration = 150
        val animatorSet = AnimatorSet()
        // Both axes grow to 1.2 together over 100 ms. The after rule then starts the 150 ms shrink
        // back to 1, so one pulse lasts 250 ms.
        animatorSet.play(objectAnimator1).with(objectAnimator3)
        animatorSet.play(objectAnimator2).with(objectAnimator4)
        animatorSet.play(objectAnimator2).after(objectAnimator1)
        animatorSet.start()
    }
}
