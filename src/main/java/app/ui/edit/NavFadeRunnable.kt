/*
 * When run, fades the edit activity's bottom navigation from startAlpha to endAlpha, with the
 * given duration and start delay. The activity must be an ImageEditActivity.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.appcompat.app.AppCompatActivity
import app.animation2.AlphaUpdateListener
import com.alnolix.midaza.databinding.ActivityEditBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.coordinator.AnimatorCallback

class NavFadeRunnable(
    private val activity: AppCompatActivity,
    private val startAlpha: Float,
    private val endAlpha: Float,
    private val duration: Long,
    private val startDelay: Long
) : Runnable {
    override fun run() {
        val bottomNavigation = (activity as ImageEditActivity).binding.editBottomNavigation
        // If the bar already sits at endAlpha, no animator starts, so posting this runnable again
        // does not restart the fade.
        if (bottomNavigation.alpha == endAlpha) return
        ValueAnimator.ofFloat(startAlpha, endAlpha).apply {
            addUpdateListener(AlphaUpdateListener(bottomNavigation))
            addListener(AnimatorCallback(null, 1))
            setDuration(this@NavFadeRunnable.duration)
            setStartDelay(this@NavFadeRunnable.startDelay)
        }.start()
    }
}
