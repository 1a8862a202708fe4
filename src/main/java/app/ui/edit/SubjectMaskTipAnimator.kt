/*
 * Drives the subject-mask tip's scale from a ValueAnimator: each value is logged, and each Float
 * is stored as the BrushProperty2 scale before the tip is redrawn.
 */
package app.ui.edit

import android.animation.ValueAnimator
import logging.Logger2
import app.edit.BrushProperty2

class SubjectMaskTipAnimator(
    private val maskState: BrushProperty2,
    private val fragment: DetachFragment
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue
        Logger2.logArgs("renderSubjectMaskTip", animatedValue)

        // Values that are not Float are logged but otherwise ignored.
        if (animatedValue is Float) {
            val scale = animatedValue
            maskState.scale = scale
            fragment.refreshTip(true)
        }
    }
}
