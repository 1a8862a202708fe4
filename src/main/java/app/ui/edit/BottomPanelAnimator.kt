/*
 * Slides the edit screen's bottom view pager in or out along the Y axis. show chooses the
 * direction, and offset is the distance below its resting position.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.animation2.FractionAlphaListener
import app.animation2.GoneOnEndAnimatorListener
import app.animation2.VisibleOnStartListener
import com.alnolix.midaza.databinding.ActivityEditBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity

internal class BottomPanelAnimator(
    private val owner: BaseBottomFragment<*>,
    private val show: Boolean,
    private val offset: Float,
) : Runnable {
    override fun run() {
        val viewPager = (owner.requireActivity() as ImageEditActivity).binding.editBottomViewPager
        // Showing moves from offset to 0 over 300 ms after a 200 ms delay; e.g. offset 240 starts
        // the pager 240 px lower and raises it into place.
        if (show) {
            val listener = owner.fragmentListener
            val animator = ObjectAnimator.ofFloat(viewPager, View.TRANSLATION_Y, offset, 0f)
            animator.addUpdateListener(FractionAlphaListener(viewPager))
            animator.addListener(VisibleOnStartListener(viewPager, listener))
            animator.duration = 300L
            animator.startDelay = 200L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        } else {
            // Hiding runs the reverse, 0 to offset, in 200 ms with no delay, and
            // GoneOnEndAnimatorListener receives the owner's noOpListener.
            val listener = owner.noOpListener
            val animator = ObjectAnimator.ofFloat(viewPager, View.TRANSLATION_Y, 0f, offset)
            animator.duration = 200L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addListener(GoneOnEndAnimatorListener(viewPager, listener))
            animator.addUpdateListener(FadeAnimatorListener(1, viewPager))
            animator.start()
        }
    }
}
