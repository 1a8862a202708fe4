/*
 * Works out a bounded target pan and zoom for a scene and animates the shared container transform
 * towards it. computeTransform yields a three-element array of tx, ty and scale, which a caller
 * passes with the current values into animateMatrixReset. Each animator frame goes through
 * applyInterpolatedMatrix, and every step writes ContainerMatrixState.containerProperty, rebuilds
 * its matrices and posts the result. The end listener writes the target exactly, so the final
 * state does not depend on the last frame's progress value.
 */
package app.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.RectF
import android.util.Log
import android.view.animation.DecelerateInterpolator
import app.container.ContainerMatrixState
import app.graphics.overlay.clampTransformedRect
import logging.Logger2
import app.model2.Scene
import app.model2.Transform2D

object PreviewMatrixAnimator {

    fun computeTransform(
        containerWidth: Int,
        containerHeight: Int,
        previewRect: RectF,
        item: Scene
    ): FloatArray {

        var tx = item.tx
        var ty = item.ty
        var scale = item.scale

        // Identity → nothing to correct
        if (item.isIdentity()) {
            return floatArrayOf(tx, ty, scale)
        }

        // Only scale ≥ 1 requires correction
        if (scale >= 1f) {

            // Only a scale of at least 1 is clamped against previewRect; a smaller scale falls
            // through and comes back unchanged, unlike resetContainerState, which uses 0, 0, 1 in
            // that case.
            val transform = Transform2D(
                item.tx,
                item.ty,
                item.scale,
                0
            )

            val corrected = clampTransformedRect(
                transform,
                containerWidth,
                containerHeight,
                previewRect
            )

            tx = corrected[0]
            ty = corrected[1]
            scale = corrected[2]
        }

        // Check if something actually changed
        val changed =
            Math.abs(tx - item.tx) >= 0.005f ||
                    Math.abs(ty - item.ty) >= 0.005f ||
                    Math.abs(scale - item.scale) >= 0.005f

        return floatArrayOf(tx, ty, scale)
    }

    fun applyInterpolatedMatrix(
        progress: Float,
        from: FloatArray,
        to: FloatArray
    ) {
        // Skip if there's no real difference
        if (Math.abs(from[0] - to[0]) < 0.005f
            && Math.abs(from[1] - to[1]) < 0.005f
            && Math.abs(from[2] - to[2]) < 0.005f
        ) return

        // The animator runs from 0 to 100, so progress is turned into a fraction here; for example
        // tx going from 0.4 to 0 at progress 25 gives 0.4 + (0 - 0.4) * 0.25 = 0.3.
        val tx = from[0] + (to[0] - from[0]) * (progress / 100f)
        val ty = from[1] + (to[1] - from[1]) * (progress / 100f)
        val scale = from[2] + (to[2] - from[2]) * (progress / 100f)

        // The values are written into the shared transform and the matrices are rebuilt before the
        // post, so the post carries this frame's values.
        ContainerMatrixState.setContainerProperty(tx, ty, scale)
        ContainerMatrixState.refreshContainerMatrix()
        ContainerMatrixState.postContainerMatrix(ContainerMatrixState.containerProperty)
    }

    fun animateMatrixReset(
        containerItem: Scene,
        currentTrans: FloatArray,
        resultTrans: FloatArray,
        animationCallback: AnimationEndCallback?
    ) {
        animationCallback?.onAnimationBegin()

        val valueAnima = ValueAnimator.ofFloat(0f, 100f)
        valueAnima.duration = 300
        valueAnima.interpolator = DecelerateInterpolator()
        valueAnima.start()

        val currentTransProperty: String = currentTrans.contentToString()
        Logger2.print(Log.INFO, " doResetPreviewMatrixAnima", " currentTransProperty $currentTransProperty")
        val resultTransProperty: String = resultTrans.contentToString()
        Logger2.print(Log.INFO, " doResetPreviewMatrixAnima", " resultTrans $resultTransProperty")
        valueAnima.addUpdateListener {
            val value = it.animatedValue as Float

            applyInterpolatedMatrix(
                progress = value,
                from = currentTrans,
                to = resultTrans
            )
        }
        valueAnima.addListener(object : AnimatorListenerAdapter() {

            // Android also calls onAnimationEnd after a cancel, so a cancelled reset still lands
            // on resultTrans and still notifies the callback.
            override fun onAnimationEnd(animation: Animator) {

                val finalTx = resultTrans[0]
                val finalTy = resultTrans[1]
                val finalScale = resultTrans[2]

                ContainerMatrixState.setContainerProperty(finalTx, finalTy, finalScale)

                val containerProperty = ContainerMatrixState.containerProperty

                ContainerMatrixState.refreshContainerMatrix()
                ContainerMatrixState.postContainerMatrix(containerProperty)

                animationCallback?.onAnimationEnd()
            }
        })
    }
}
