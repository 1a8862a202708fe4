/*
 * Makes the layout visible when its animation starts and detaches itself when it ends; it never
 * hides the layout.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ViewShowListener(v: ConstraintLayout) : AnimatorListenerBase() {

    private val view: View = v

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(view)
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
    }
}
