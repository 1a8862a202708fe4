/*
 * Applies each frame of the panel slide: it reads the animator's fraction and interpolates both
 * the panel and the operation-view translations between the start and end values in the
 * controller's current spec. It then refreshes the panel clip.
 */
package app.velsator

import android.animation.ValueAnimator

class PanelAnimationUpdateListener(private val panel: SlidingPanelController) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {

        val value = animator.animatedValue as Float

        val view = panel.panelView
        if (view != null) {

            val panelMotion = panel.spec.panelMotion

            view.translationY =
                panelMotion.start +
                        (panelMotion.end - panelMotion.start) * value

            panel.updateClipBounds(view)

            val editMotion = panel.spec.operationEditMotion

            // For example, start 0, end -600 and value 0.5 give -300.
            val operationTranslationY =
                (editMotion.end - editMotion.start) * value + editMotion.start

            panel.operationView?.translationY =
                operationTranslationY
        }
    }
}
