/*
 * At animation end, may commit activeProperty's first three values to the container matrix, then
 * reports percentage as the start progress.
 */
package app.animation2

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import app.container.ContainerMatrixState

class ProgressEndListener(val animationEnabled : Boolean, val baseProperty:FloatArray?, val activeProperty:FloatArray?, val callback: ProgressCallback, val percentage: Int): AnimatorListener {
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        // Cleared at start so a cancel from an earlier run of the same animator does not block the
        // commit.
        cancelled = false
    }

    override fun onAnimationEnd(animation: Animator) {
        // The matrix is committed only when animation is enabled, both property arrays exist and the animation was not cancelled.
        if (animationEnabled && baseProperty != null && !cancelled) {
            activeProperty?.let {
                ContainerMatrixState.setContainerProperty(it[0], it[1], it[2])
                ContainerMatrixState.refreshContainerMatrix()
                ContainerMatrixState.postContainerMatrix(ContainerMatrixState.containerProperty)
            }
        }
        // Called on every end, cancelled or not, with percentage converted to Float; for example,
        // 40 becomes 40.0.
        callback.onStartProgress(percentage.toFloat())
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
