/*
 * When the splash Lottie animation ends, it is paused and its progress is set to 1, on a scale
 * from 0 to 1, so the view holds its final frame.
 */
package app.activity.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.alnolix.midaza.databinding.ActivitySplashBinding
import com.alnolix.midaza.ui.activity.SplashActivity

class SplashAnimatorListener(private val activity: SplashActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val animationView: LottieAnimationView = activity.binding.animationView
        animationView.pauseAnimation()
        activity.binding.animationView.setProgress(1f)
    }
}
