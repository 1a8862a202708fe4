/*
 * Reports the forward or reverse finish of a progress animation. On a normal end, it also commits
 * resultProperty's first three values to the container matrix.
 */
package app.animation2

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import app.container.ContainerMatrixState

class ProgressAnimatorListener(val forward: Boolean, val callback: ProgressCallback, startX: Int, startY: Int, finalAlpha: FloatArray?, val resultProperty:FloatArray?) : AnimatorListener {
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        // Reset at start so a reused animator that was cancelled earlier still commits on its next
        // normal end.
        cancelled = false

    }

    override fun onAnimationEnd(animation: Animator) {
		if( cancelled )
			return
		if( forward )
			callback.onForwardFinished()
		else
			callback.onReverseFinished()

		// Skipped after a cancel, so a cancelled animation reports its finish but leaves the
		// container matrix unchanged.
		resultProperty?.let {
			ContainerMatrixState.setContainerProperty(it[0], it[1], it[2])
			ContainerMatrixState.refreshContainerMatrix()
			ContainerMatrixState.postContainerMatrix(ContainerMatrixState.containerProperty)
		}
	}

    override fun onAnimationRepeat(animation: Animator) {}

    /**
     * Android still calls onAnimationEnd after a cancel; that call is skipped so the finish hooks fire once.
     */
    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        if (forward) {
            callback.onForwardFinished()
        } else {
            callback.onReverseFinished()
        }
    }
}
