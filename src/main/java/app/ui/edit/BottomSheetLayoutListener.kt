/*
 * Resizes the bottom sheet content whenever the observed view changes width or height. It takes
 * the expanded top offset from ImageEditActivity when that is the host, and otherwise keeps the
 * old offset.
 */
package app.ui.edit

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alnolix.midaza.ui.activity.ImageEditActivity

class BottomSheetLayoutListener(private val fragment: FunctionSearchSheet) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            v!!
            fragment.run {
                val newExpanded = (hostActivity as? ImageEditActivity)?.getBubbleTopOffset() ?: expandedTopOffset
                expandedTopOffset = newExpanded
                (binding.contentLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
                    topMargin = 0
                    // 提前确保高度不为负值
                    val newHeight = v.height - expandedTopOffset
                    height = newHeight.takeIf { it >= 1 } ?: 1
                    // Assigning the params back applies the new margin and height, and the sheet's
                    // expanded offset is then set to the same value.
                    binding.contentLayout.layoutParams = this
                    sheetBehavior?.expandedOffset = expandedTopOffset
                }
            }
        }
    }
}
