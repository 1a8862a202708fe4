package app.animation

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

/**
 * A tool bar whose tools that do not fit move from [leftRow] into the overflow [rightRow]
 * (ToolbarReflowTask kind 0); its three views fade together (AlphaAnimatorListener kind 0).
 */
class RotationLayer(
    val container: View,
    val leftRow: ViewGroup?,
    val rightRow: ViewGroup?,
    val anchorView: View?,
    val overflowView: View?,
    val moreButton: View?,
    val showAnimator: Animator,
    val hideAnimator: Animator,
) {
    var firstView: View? = null
    var secondView: View? = null
    var thirdView: View? = null

    companion object {
        /** Width with horizontal margins; 0 for a missing or gone view. */
        fun viewWidth(view: View?): Int {
            if (view == null || view.visibility == View.GONE) return 0
            val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
            return view.width + (lp?.leftMargin ?: 0) + (lp?.rightMargin ?: 0)
        }
    }
}
