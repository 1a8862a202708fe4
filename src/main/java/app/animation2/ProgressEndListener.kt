package app.animation2

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import app.container.ContainerMatrixState

/**
 * The callback always gets the start percentage, whether the animation ends or is cancelled.
 */
class ProgressEndListener(val animationEnabled : Boolean, val baseProperty:FloatArray?, val activeProperty:FloatArray?, val callback: ProgressCallback, val percentage: Int): AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // The matrix is committed only when animation is enabled and both property arrays exist.
        if (animationEnabled && baseProperty != null) {
            activeProperty?.let {
                ContainerMatrixState.setContainerProperty(it[0], it[1], it[2])
                ContainerMatrixState.refreshContainerMatrix()
                ContainerMatrixState.postContainerMatrix(ContainerMatrixState.containerProperty)
            }
        }
        callback.onStartProgress(percentage.toFloat())
    }

    override fun onAnimationCancel(animation: Animator) {
        callback.onStartProgress(percentage.toFloat())
    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
