/*
 * Computes rectangles, relative to the touch host view, for controls drawn over it.
 * unlockButtonRect rebuilds the unlock button's bounds from its layout params and from the host
 * size, not from where the button was laid out. collectVisibleRects returns the label rect first,
 * then the rect of the compare container if that container is visible. Both read the widths,
 * heights or screen locations of the views, so the views must be measured and attached before
 * either is called.
 */
package midaza.areaplacement

import android.graphics.RectF
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import collectionutil.singleList
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchView
import com.alnolix.midaza.widget.unlock.UnlockView
import midaza.bodyeditor.faceapp.R

internal object ViewRectCollector {
    fun unlockButtonRect(view: UnlockView, touchHostView: GLTouchView): RectF {
        val buttonLayoutParams = view.findViewById<View>(R.id.btn_single_pro_unlock).layoutParams as ConstraintLayout.LayoutParams
        // The width is a percent of the host width; for example, 0.5 of 1080 px gives 540 px.
        val buttonWidth = touchHostView.width * buttonLayoutParams.matchConstraintPercentWidth
        val buttonHeight = buttonLayoutParams.height.toFloat()
        // This is the button's bottom edge, 60dp above the host's bottom, and the rect extends
        // buttonHeight upward from it.
        val buttonTop = touchHostView.height - touchHostView.resources.getDimension(R.dimen.dp_60)
        // Centers the button horizontally: (1080 - 540) / 2 = 270.
        val buttonLeft = (touchHostView.width - buttonWidth) / 2f
        return RectF(buttonLeft, buttonTop - buttonHeight, buttonLeft + buttonWidth, buttonTop)
    }

    fun collectVisibleRects(activity: ImageEditActivity, touchHostView: GLTouchView): List<RectF> {
        val editOperation = activity.getEditOperationMenu()
        val seekbarLayoutParams =
            (editOperation.findViewById<View>(R.id.seekbar_control).parent as View).layoutParams as ConstraintLayout.LayoutParams
        val labelXml = editOperation.findViewById<View>(R.id.operation_edit)
        // Scales the label's own width by the percent width of the seekbar's parent, not by the
        // host width.
        val labelWidth = labelXml.width * seekbarLayoutParams.matchConstraintPercentWidth
        val labelHeight = labelXml.resources.getDimension(R.dimen.dp_20)
        val labelLocation = IntArray(2).also { labelXml.getLocationOnScreen(it) }
        val viewportLocation = IntArray(2).also { touchHostView.getLocationOnScreen(it) }
        // Subtracting the host's screen position turns the label's screen coordinates into
        // host-relative ones.
        val labelX = (labelLocation[0] - viewportLocation[0]).toFloat()
        val labelCenterX = labelX + labelXml.width / 2f
        val labelY = (labelLocation[1] - viewportLocation[1]).toFloat()
        val labelCenterY = labelY + labelXml.height / 2f
        // Builds a rect of the computed size, centered on the label's actual center.
        val modifyLabelBounds = RectF(
            labelCenterX - labelWidth / 2f,
            labelCenterY - labelHeight / 2f,
            labelCenterX + labelWidth / 2f,
            labelCenterY + labelHeight / 2f,
        )
        // Only a compare container that is VISIBLE contributes a rect.
        val visibleViews = singleList(editOperation.findViewById<View>(R.id.container_control_compare))
            .filter { it.visibility == View.VISIBLE }
        val labelRects = singleList(modifyLabelBounds)
        val hostLocation = IntArray(2).also { touchHostView.getLocationOnScreen(it) }
        val rects = visibleViews
            .map { view ->
                val location = IntArray(2).also { view.getLocationOnScreen(it) }
                // Uses the same host-relative conversion as the label, so every returned rect
                // shares one coordinate space.
                val x = (location[0] - hostLocation[0]).toFloat()
                val y = (location[1] - hostLocation[1]).toFloat()
                RectF(x, y, x + view.width, y + view.height)
            }
        // The label rect always comes first, followed by any visible view rects.
        return labelRects + rects
    }
}
