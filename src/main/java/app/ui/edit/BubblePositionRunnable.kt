/*
 * Clamps the bubble horizontally within the root and sits it on the anchor's top edge, working in
 * screen coordinates and writing the results as translation deltas.
 */
package app.ui.edit

import androidx.core.math.MathUtils
import com.alnolix.midaza.widget.bubble.BubbleLayout
import midaza.bodyeditor.faceapp.R

/**
 * Places the bubble right above the auto-deselect layout, kept inside the root's horizontal bounds,
 * with its arrow pointing at the layout's center.
 */
class BubblePositionRunnable(private val view: BubbleLayout, private val fragment: AIRemoveFragment, private val bubble: BubbleLayout) : Runnable {
  override fun run() {
    val toolsGroup = IntArray(2)
    val bubbleRect = IntArray(2)
    val editGroup = IntArray(2)
    val binding = fragment.binding
    binding.autoDeselectLayout.getLocationOnScreen(toolsGroup)
    bubble.getLocationOnScreen(bubbleRect)
    binding.root.getLocationOnScreen(editGroup)
    val padding = fragment.resources.getDimensionPixelSize(R.dimen.dp_12)
    val start = toolsGroup[0] + binding.autoDeselectLayout.width / 2.0f
    val leftBound = editGroup[0]
    // With the root at x 0 and width 1080 and a bubble 300 wide, the bubble's x is clamped to the
    // range 0..780.
    val rightBound = leftBound + binding.root.width - bubble.width
    val originalX = start - bubble.width / 2.0f
    val newX = MathUtils.clamp(originalX, leftBound.toFloat(), rightBound.toFloat())
    val bubbleOffset = bubble.translationX
    // Screen position already includes the current translation, so the delta is added to the
    // existing offset.
    bubble.translationX = newX - bubbleRect[0] + bubbleOffset
    // The arrow offset is measured from the bubble's new left edge to the anchor's center.
    bubble.lookPosition = (start - newX - padding / 2.0f).toInt()
    val bubbleOffsetY = bubble.translationY
    val screenT = toolsGroup[1]
    val bubbleT = bubbleRect[1]
    bubble.translationY = bubbleOffsetY + (screenT - (bubbleT + bubble.height))
    bubble.invalidate()
  }
}
