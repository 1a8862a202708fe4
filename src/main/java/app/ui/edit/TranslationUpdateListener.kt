package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

/**
 * Update listener of a panel slide. Kind 1: the parent is redrawn on every step, so the area the
 * sliding view leaves is repainted. Other kinds do nothing.
 */
class TranslationUpdateListener(val kind: Int, val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind == 1) (target.parent as? View)?.invalidate()
    }
}
