/*
 * Wraps a tab indicator drawable and resizes any horizontal bounds it receives to the fixed
 * indicatorWidth around the same center, leaving top and bottom unchanged.
 */
package gallery

import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

class CenteredIndicatorDrawable(
    private val indicatorWidth: Float,
    drawable: Drawable
) : DrawableWrapper(drawable) {
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        var l = left
        var r = right
        val currentWidth = (r - l).toFloat()

        if (currentWidth != indicatorWidth) {
            val center = l + (currentWidth / 2)
            // Example: bounds 100..300 with indicatorWidth 52 give center 200, so the result is
            // 174..226; toInt truncates fractional edges.
            l = (center - (indicatorWidth / 2)).toInt()
            r = (center + (indicatorWidth / 2)).toInt()
        }
        super.setBounds(l, top, r, bottom)
    }
}
