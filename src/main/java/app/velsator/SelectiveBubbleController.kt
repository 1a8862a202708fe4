/*
 * Creates, places and removes a single SelectiveBubbleView overlay inside a ConstraintLayout.
 * showBubble builds the view lazily, re-inserts it into the given container and posts a
 * BubbleLayoutRunnable carrying the anchor values. The view's click callbacks route back to the
 * hide methods. areaTypeShowing and adjustShowing are flags shared by these paths;
 * hideAreaTypeBubble clears both, detaches the view and nulls it, so the next showBubble builds a
 * fresh one.
 */
package app.velsator

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R

class SelectiveBubbleController {
    var bubbleView: SelectiveBubbleView? = null
    /**
     * Flags read and written across calls; adjustShowing blocks a second adjust bubble until
     * hideAdjustBubble resets it.
     */
    var areaTypeShowing = false
    var adjustShowing = false

    fun hideAdjustBubble() {
        adjustShowing = false
        bubbleView?.binding?.bubbleLayoutAdjust?.visibility = View.GONE
    }

    /**
     * Beyond its own bubble, it also hides the adjust bubble, drops both click callbacks and
     * removes the view from its parent.
     */
    fun hideAreaTypeBubble() {
        areaTypeShowing = false
        bubbleView?.binding?.bubbleLayoutArea?.visibility = View.GONE
        hideAdjustBubble()
        areaTypeShowing = false
        adjustShowing = false
        bubbleView?.let {
            it.binding.bubbleLayoutArea.visibility = View.GONE
            it.binding.bubbleLayoutAdjust.visibility = View.GONE
            it.onAreaTypeBubbleClick = null
            it.onAdjustBubbleClick = null
            (it.parent as? ViewGroup)?.removeView(it)
        }
        bubbleView = null
    }

    // Hides both bubbles and drops the view.
    fun hideBubbles() = hideAreaTypeBubble()

    fun showBubble(
        container: ConstraintLayout,
        isAreaType: Boolean,
        anchorCenterX: Float,
        anchorTopMargin: Float,
        clickListener: () -> Unit
    ) {
        // Clicking either bubble only hides it; the clickListener argument is passed to the posted
        // runnable instead.
        if (bubbleView == null) {
            bubbleView = SelectiveBubbleView(container.context).apply {
                onAreaTypeBubbleClick = { hideAreaTypeBubble() }
                onAdjustBubbleClick = { hideAdjustBubble() }
            }
        }

        // Local non-null copy so the rest of the method needs no safe calls.
        val bubbleView = bubbleView ?: return
        val binding = bubbleView.binding

        // Detach from the current parent, then re-insert just before the edit coordinator fragment (or on top)
        if (bubbleView.parent === container) {
            container.removeView(bubbleView)
        } else {
            (bubbleView.parent as? ViewGroup)?.removeView(bubbleView)
        }

        // findViewById returns null when the fragment view is missing, and indexOfChild then gives
        // -1, so the bubble is appended on top.
        val anchorIndex = container.indexOfChild(container.findViewById(R.id.edit_coordinator_fragment))
        val insertIndex = if (anchorIndex >= 0) anchorIndex else container.childCount
        container.addView(bubbleView, insertIndex, ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            // 0 is the parent id in ConstraintLayout, so the overlay is pinned to all four
            // container edges.
            topToTop = 0
            bottomToBottom = 0
            startToStart = 0
            endToEnd = 0
        })

        // Starts the requested bubble as GONE; the runnable posted below decides what is shown
        // after the view is attached.
        if (isAreaType) {
            binding.bubbleLayoutArea.visibility = View.GONE
        } else {
            binding.bubbleLayoutAdjust.visibility = View.GONE
        }

        // Posted to the view's queue so it runs on a later main-thread pass, after addView has
        // requested layout.
        bubbleView.post(BubbleLayoutRunnable(
            this, container, bubbleView, isAreaType, anchorCenterX, anchorTopMargin, clickListener
        ))
    }

    /**
     * Shows the adjust bubble only while the stored hasShownSelectiveAdjustBubble flag is false;
     * its click callback invokes MarkAdjustBubbleShown.
     */
    fun showAdjustBubbleIfNeeded(container: ConstraintLayout, anchorTopMargin: Float) {
        val shown = PrefsHelper.readPrefBoolean(
            AppApplication.appContext!!, "AppData", "getInstance(...)", "hasShownSelectiveAdjustBubble", false
        )
        if (!shown && !adjustShowing) {
            adjustShowing = true
            // anchorCenterX is 0 here because the adjust bubble does not use a horizontal anchor
            // passed from this path.
            showBubble(container, isAreaType = false, 0f, anchorTopMargin) { MarkAdjustBubbleShown().invoke() }
        }
    }
}
