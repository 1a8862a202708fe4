/*
 * Commits the target matrix values when an animation ends, then tells the optional callback.
 * Start, repeat and cancel do nothing.
 */
package app.animation2

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.graphics.RectF
import app.container.ContainerMatrixState

class MatrixEndListener(val targetMatrix: FloatArray, val callback: AnimationEndCallback?) : AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // ContainerMatrixState.previewRect must be non-null here, or the !! throws before the
        // matrix is committed.
        val previewRect: RectF = ContainerMatrixState.previewRect!!
        // Only the first three array entries are used. The steps run in order: set, refresh, then
        // post the updated container property.
        ContainerMatrixState.setContainerProperty(targetMatrix[0], targetMatrix[1], targetMatrix[2])
        ContainerMatrixState.refreshContainerMatrix()
        ContainerMatrixState.postContainerMatrix(ContainerMatrixState.containerProperty)
        callback?.onAnimationEnd()
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }
}
