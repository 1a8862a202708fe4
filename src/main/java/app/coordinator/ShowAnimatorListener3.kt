/*
 * Makes a layout visible when its animation starts. On end the listener removes itself, so a
 * reused animator will not show the layout again through it.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ShowAnimatorListener3(layout: ConstraintLayout) : AnimatorListenerBase() {
        private val view: View = layout

        override fun onAnimationStart(animation: Animator) {
            ViewVisibilityUtils.show(view)
        }

        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)
        }
    }
