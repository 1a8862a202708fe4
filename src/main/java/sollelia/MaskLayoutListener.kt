/*
 * Positions a MaskCompareView's split line from the laid-out view's bottom edge, then detaches the
 * listener held in the ref from labelContainer so the adjustment runs once.
 */
package sollelia

import android.view.View
import android.view.View.OnLayoutChangeListener
import app.image.DisplayUtils
import kotlin.jvm.internal.Ref

class MaskLayoutListener(
    val maskCompare: MaskCompareView,
    val obj: Ref.ObjectRef<OnLayoutChangeListener?>
) : OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
        oldL: Int,
        oldT: Int,
        oldR: Int,
        oldB: Int
    ) {
        val dp120 =
            view.getY() + view.getHeight() - DisplayUtils.dpToPx(BaseView.getAppContext(), 120.0f)
        val compareView = maskCompare
        // Example: y 100, height 1000 and 120 dp = 360 px give 740; with halfBitmapWidth 50,
        // splitY becomes 640.
        compareView.splitY = dp120 - (2 * compareView.halfBitmapWidth).toFloat()
        // Remove the listener held in the ref once a layout pass has run
        obj.element?.let { listener ->
            compareView.labelContainer?.removeOnLayoutChangeListener(listener)
        }
    }
}
