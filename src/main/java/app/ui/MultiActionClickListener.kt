package app.ui

import android.view.View
import app.velsator.SelectiveBubbleView

/**
 * Click on the selective adjust bubble (kind 1, the only kind in use): runs the bubble view's
 * adjust callback, which may be unset.
 */
class MultiActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (target as SelectiveBubbleView).onAdjustBubbleClick?.invoke()
    }
}
