/*
 * Slides a panel up from below and back down while moving an operation view in step, using one
 * reusable ValueAnimator that runs from 0 to 1. animateVisibility stores start and end
 * translations in spec, and the update and lifecycle listeners read spec on each frame and
 * callback; animationCanceled is shared with the lifecycle listener. updateClipBounds limits
 * drawing to the rows that stay within the panel's resting height. A pre-draw listener can be
 * stored so that a show starts after layout, and removePreDrawListener detaches it.
 */
package app.velsator

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.image.ChecksumUtils
import app.ui.edit.DialogStateAction
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView

class SlidingPanelController(
    val panelHeight: Int,
    val visibilityCallback: DialogStateAction,
) {
    var spec: TransitionSpec = TransitionSpec()

    var preDrawTarget: View? = null
    var preDrawListener: PanelPreDrawListener? = null

    var animator: ValueAnimator? = null

    var panelView: View? = null
    var operationMenu: LayoutOperationMenuView? = null
    var operationView: View? = null

    /**
     * Set by the lifecycle listener on cancel and cleared on start; it is read at end to skip
     * hiding after a cancelled run.
     */
    var animationCanceled: Boolean = false

    fun removePreDrawListener() {
        val listener = preDrawListener ?: return
        val target = preDrawTarget

        // The observer is used only while alive, since a ViewTreeObserver that is no longer alive
        // throws when used.
        target?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(listener)

        preDrawTarget = null
        preDrawListener = null
    }

    fun isPanelVisible(): Boolean {
        return panelView?.visibility == View.VISIBLE
    }

    /**
     * Animate sliding panel visibility.
     *
     * @param visible Target panel visibility.
     * @param forceAnimate True if touches are locked while the animation runs.
     */
    fun animateVisibility(visible: Boolean, forceAnimate: Boolean) {
        val view = panelView
        val currentAnimator = animator

        // Skip when the same visibility target is already being animated.
        if (
            currentAnimator != null &&
            currentAnimator.isRunning &&
            spec.targetVisible == visible
        ) {
            return
        }

        // Cancel previous animation.
        animator?.let { existing ->
            if (existing.isRunning) {
                // cancel() reports cancel and end to the listener before spec is replaced, so that
                // end callback still sees the previous target.
                existing.cancel()
            }
        }

        val panelHeightPx = panelHeight

        // Prepare panel before showing.
        if (visible && view?.visibility != View.VISIBLE) {
            // Starting a full panel height below its resting place gives a zero-height clip, so
            // the panel stays invisible until the first frame moves it.
            view?.translationY = panelHeightPx.toFloat()
            updateClipBounds(view)
            view?.visibility = View.VISIBLE
        }

        val targetPanelTranslation = if (visible) 0f else panelHeightPx.toFloat()

        // Starting from the current translation lets a reversal resume midway; a hide cancelled at
        // 240 of 600 then shows from 240 down to 0.
        val startPanelTranslation = view?.translationY ?: targetPanelTranslation

        val startEditTranslation = operationView?.translationY ?: 0f

        // The operation view rises by exactly the panel height when shown and returns to 0 when
        // hidden.
        val targetEditTranslation = if (visible) -panelHeightPx.toFloat() else 0f

        spec = TransitionSpec(
            targetVisible = visible,
            locksTouch = forceAnimate,
            panelMotion = MotionSpec(
                start = startPanelTranslation,
                end = targetPanelTranslation,
            ),
            operationEditMotion = MotionSpec(
                start = startEditTranslation,
                end = targetEditTranslation,
            ),
        )

        val panelMovement = kotlin.math.abs(startPanelTranslation - targetPanelTranslation)

        val editMovement =
            kotlin.math.abs(spec.operationEditMotion.start - spec.operationEditMotion.end)

        // Apply final state immediately when no visible movement needs animation.
        if (panelMovement < 0.5f && editMovement < 0.5f) {
            // For example, a show with the panel already at 0 and the operation view at -600 moves
            // nothing, so no animation runs and the touch callback is not called.
            if (visible) {
                view?.visibility = View.VISIBLE
                updateClipBounds(view)
            } else {
                view?.clipBounds = null
                view?.visibility = View.GONE
            }

            operationView?.translationY = spec.operationEditMotion.end
            return
        }

        // Reuse animator when already created.
        val localAnimator = animator ?: ValueAnimator.ofFloat(0f, 1f).apply {
            // Listeners are added only when the animator is created, so reusing it does not stack
            // them, and they pick up each new target through spec.
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(PanelAnimationUpdateListener(this@SlidingPanelController))
            addListener(PanelAnimatorListener(this@SlidingPanelController))
        }.also { animator = it }

        // Update duration for target visibility.
        localAnimator.apply {

            // Values are reset to 0..1 on each run because the listeners treat the animated value
            // as the fraction from start to end.
            setFloatValues(0f, 1f)
            duration = if (visible) 300L else 200L

            start()
        }
    }

    fun updateClipBounds(view: View?) {
        val target = view ?: return

        // Canonical panel height in pixels.
        val height = panelHeight

        // Clamp the visible height to the panel height.
        val clipHeight = ChecksumUtils.roundFloatToInt(
            height.toFloat() - target.translationY
        ).coerceIn(0, height)

        // Use the view width, falling back to the menu width, then the screen width.
        val clipWidth = target.width
            .takeIf { it > 0 }
            ?: operationMenu
                ?.width
                ?.takeIf { it > 0 }
            ?: target.resources
                .displayMetrics
                .widthPixels

        target.clipBounds = Rect(
            /* left = */
            0,

            /* top = */
            0,

            /* right = */
            clipWidth,

            /* bottom = */
            clipHeight
        )
    }

    /**
     * Translation endpoints in pixels; the update listener computes start + (end - start) *
     * fraction.
     */
    data class MotionSpec(
        val start: Float = 0f,
        val end: Float = 0f,
    )

    /**
     * Replaced as a whole on each animating call; the defaults describe a hidden target with no
     * motion and no touch lock.
     */
    data class TransitionSpec(
        val targetVisible: Boolean = false,
        val locksTouch: Boolean = false,
        val panelMotion: MotionSpec = MotionSpec(),
        val operationEditMotion: MotionSpec = MotionSpec(),
    )
}
