package app.ui

import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import kotlin.math.max

/**
 * Once the view is laid out, reveals it in a circle growing from (cx, cy) to its larger side.
 */
class CircularRevealListener(
    private val view: View,
    private val cx: Int,
    private val cy: Int,
    private val duration: Long,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Runs once: the first layout starts the reveal.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (!view.isAttachedToWindow) return
        val radius = max(view.width, view.height).toFloat()
        val animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, radius)
        animator.duration = duration
        animator.start()
    }
}
