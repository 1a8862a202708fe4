/*
 * Calls onWidthChanged each time a layout pass gives the view a new measured width with nonzero
 * width and height. It unregisters itself on the first later pass whose width equals the last
 * reported one.
 */
package app.ui.dialog

import android.view.View
import android.view.ViewTreeObserver

internal class MeasuredWidthListener(
    private val view: View,
    private val onWidthChanged: (View) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    private var lastWidth: Int? = null

    override fun onGlobalLayout() {
        // Remove listener if width stays same across layout passes (stable)
        if (lastWidth != null && lastWidth == view.measuredWidth) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }

        // Passes with a zero dimension are skipped without recording a width, so a real width
        // still counts as new later.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            if (lastWidth == null || lastWidth != view.measuredWidth) {
                lastWidth = view.measuredWidth
                onWidthChanged.invoke(view)
            }
        }
    }
}
