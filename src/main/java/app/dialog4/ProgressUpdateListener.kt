/*
 * Copies each Float value of an animator into ProgressDialog.progress, clamped to maxProgress, and
 * sets the bar to that value × 100; values that are not Float are ignored.
 */
package app.dialog4

import android.animation.ValueAnimator

internal class ProgressUpdateListener(private val progressDialog: ProgressDialog) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        var value = animation.animatedValue as? Float ?: return
        if (value <= progressDialog.maxProgress) {
            progressDialog.progress = value
        } else {
            value = progressDialog.maxProgress
            progressDialog.progress = value
        }
        progressDialog.progressBar?.progress = (value * 100).toInt()
    }
}
