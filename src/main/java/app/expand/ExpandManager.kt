package app.expand

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.RectF
import app.edit.MatrixProperty
import app.edit.PreviewMatrixProperty
import app.editor2.EditorManager
import com.alnolix.midaza.AppApplication

/**
 * The expand page's zoom properties and rect animation. Every ratio shares the property at key 0
 * (the one the scale slider reads), except the free ratio once it has its own cached rects.
 */
class ExpandManager {

    private val matrixProperties = LinkedHashMap<Int, MatrixProperty>()

    fun getMatrixProperties(): Map<Int, MatrixProperty> = matrixProperties

    /** The zoom property for [mode]: the shared one (key 0) when [fixed] or for the original ratio. */
    fun getMatrixProperty(mode: Int, fixed: Boolean): MatrixProperty =
        matrixProperties.getOrPut(if (fixed) 0 else mode) { MatrixProperty() }

    /**
     * Animates the expand frame from [expandFrom] to [expandTo] and the image from [previewFrom] to
     * [previewTo] over [duration] ms. [step] gets the frame and image rects of each frame; [prepare]
     * runs when the animation starts and [finish] when it ends.
     */
    fun animateRect(
        expandFrom: RectF,
        expandTo: RectF,
        previewFrom: RectF,
        previewTo: RectF,
        duration: Long,
        step: (RectF, RectF) -> Unit,
        prepare: () -> Unit,
        finish: () -> Unit
    ) {
        val expand = RectF()
        val preview = RectF()
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener {
                val f = it.animatedValue as Float
                lerp(expand, expandFrom, expandTo, f)
                lerp(preview, previewFrom, previewTo, f)
                step(expand, preview)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) = prepare()
                override fun onAnimationEnd(animation: Animator) = finish()
            })
            start()
        }
    }

    private fun lerp(out: RectF, from: RectF, to: RectF, f: Float) {
        out.set(
            from.left + (to.left - from.left) * f,
            from.top + (to.top - from.top) * f,
            from.right + (to.right - from.right) * f,
            from.bottom + (to.bottom - from.bottom) * f
        )
    }

    companion object {
        /** The expand property of the edited image (a detached one while there is no image). */
        fun currentProperty(): PreviewMatrixProperty =
            EditorManager.getInstance(AppApplication.appContext).scene.imageItem?.previewMatrix
                ?: PreviewMatrixProperty()
    }
}
