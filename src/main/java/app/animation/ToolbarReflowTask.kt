/*
 * A Runnable with two modes chosen by type. Type 0 reflows a RotationLayer toolbar: it gathers
 * every tool back into leftRow, measures the tools against the container's inner width, and moves
 * tools from the front of leftRow into rightRow until the rest fit, showing overflowView when
 * anything overflows. When everything fits, it may start the show animation instead. Any other
 * type turns on dragging for a MakeupPresetsManageFragment's snap helper and attaches it to the
 * presets list.
 */
package app.animation

import android.view.View
import app.ui.MakeupPresetsManageFragment
import app.widget.PagerSnapConfig
import com.alnolix.midaza.databinding.FragmentPresetsManageBinding

class ToolbarReflowTask constructor(private val target: Any, private val type: Int) : Runnable {
  override fun run() {
    when(type) {
      0 -> {
        val entry: RotationLayer = this.target as RotationLayer
        val showAnimator = entry.showAnimator
        val overflowView = entry.overflowView
        val container = entry.container
        val rightRow = entry.rightRow
        val leftRow = entry.leftRow
        if (leftRow != null && rightRow != null) {
          // The usable width excludes horizontal padding.
          val widthLimit = container.width - container.paddingLeft - container.paddingRight
          // Move every overflowed tool back into the main row before measuring
          while (rightRow.childCount > 1) {
            // rightRow's last child is never moved. Each moved tool goes to index 0, so the
            // original order is kept: with [a,b,c,X], c goes first, then b, then a, giving
            // [a,b,c,...].
            val moveView = rightRow.getChildAt(rightRow.childCount - 2)
            rightRow.removeViewAt(rightRow.childCount - 2)
            leftRow.addView(moveView, 0)
          }
          if (overflowView != null) {
            overflowView.visibility = android.view.View.GONE
          }
          var totalWidth = RotationLayer.viewWidth(entry.anchorView)
          // leftRow's last child is also excluded from measuring and moving.
          val toolCount = leftRow.childCount - 1
          for(i in 0 until toolCount) {
            totalWidth += RotationLayer.viewWidth(leftRow.getChildAt(i))
          }
          // Example: limit 300, anchor 50 and tools 100+100+100 give 350. Showing a 40-wide
          // overflowView makes it 390, and dropping the first tool gives 290, so one tool moves.
          if (totalWidth > widthLimit) {
            if (overflowView != null) {
              overflowView.visibility = android.view.View.VISIBLE
              totalWidth += RotationLayer.viewWidth(overflowView)
            }
            val hiddenViews = java.util.ArrayList<View>()
            for (j in 0 until toolCount) {
              val tool = leftRow.getChildAt(j)
              totalWidth -= RotationLayer.viewWidth(tool)
              hiddenViews.add(tool)
              if (totalWidth <= widthLimit) {
                break
              }
            }
            if (!hiddenViews.isEmpty()) {
              // Hidden tools are taken from the front of leftRow and inserted before rightRow's
              // last child in the same order.
              leftRow.removeViews(0, hiddenViews.size)
              for(view in hiddenViews.indices) {
                rightRow.addView(hiddenViews[view], rightRow.childCount - 1)
              }
            }
          } else {
            // The show animation only starts if moreButton is visible and it is not already
            // started, and the hide animation is cancelled first.
            var moreVisible: android.view.View? = entry.moreButton
            if (moreVisible != null && moreVisible.visibility == android.view.View.VISIBLE && !showAnimator.isStarted) {
              entry.hideAnimator.cancel()
              showAnimator.start()
            }
          }
        }
      }
      else -> {
        val entry2: MakeupPresetsManageFragment = this.target as MakeupPresetsManageFragment
        val snapHelper: PagerSnapConfig = entry2.snapHelper
        snapHelper.dragListener = entry2.itemListener
        snapHelper.dragEnabled = true
        snapHelper.attachToRecyclerView(entry2.binding.presetsList)
      }
    }
  }
}
