/*
 * Runnable that positions and reveals one of two bubble layouts inside a selective bubble view. It
 * first checks that the bubble view is still a child of the given ConstraintLayout and that the
 * controller still wants that bubble shown; otherwise the run does nothing. It then updates the
 * margins, makes the layout visible, registers a pre-draw listener for it and finally invokes the
 * callback.
 */
package app.velsator

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

class BubbleLayoutRunnable(
    private val state: SelectiveBubbleController,
    private val parentLayout: ConstraintLayout,
    private val holder: SelectiveBubbleView,
    private val isArea: Boolean,
    private val startPadding: Float,
    private val bottomPadding: Float,
    private val callback: () -> Unit,
) : Runnable {
    override fun run() {
        // Both must hold: the parent must be this layout, and the area or adjust showing flag,
        // picked by isArea, must still be set.
        val apply = with(holder) {
            parent == parentLayout && if (isArea) state.areaTypeShowing else state.adjustShowing
        }
        if (!apply) return

        // Paddings are truncated toward zero, so 12.7f becomes a 12 px margin.
        val areaMarginPx = startPadding.toInt()
        val bottomMarginPx = bottomPadding.toInt()

        val binding = holder.binding

        if (isArea) {
            val layout = binding.bubbleLayoutArea

            val layoutParams = layout.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.let {
                if (it.marginStart != areaMarginPx) {
                    it.marginStart = areaMarginPx
                }
                if (it.bottomMargin != bottomMarginPx) {
                    it.bottomMargin = bottomMarginPx
                }
                // Reassigning the params here requests a new layout even when neither margin
                // changed, unlike the adjust branch, which reassigns only on change.
                layout.layoutParams = it
            }

            layout.visibility = View.VISIBLE

            layout.viewTreeObserver.addOnPreDrawListener(BubbleAreaPreDrawListener(holder, layout))
        } else {
            val layout = binding.bubbleLayoutAdjust

            val layoutParams = layout.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.let {
                if (it.bottomMargin != bottomMarginPx) {
                    it.bottomMargin = bottomMarginPx
                    layout.layoutParams = it
                }
            }

            layout.visibility = View.VISIBLE

            layout.viewTreeObserver.addOnPreDrawListener(BubbleAdjustPreDrawListener(layout))
        }

        callback.invoke()
    }
}
