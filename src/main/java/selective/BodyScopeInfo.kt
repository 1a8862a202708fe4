/*
 * Converts a rectangle stored as fractional edges into pixel coordinates in scaledRect, optionally
 * swapping the axes.
 */
package selective

import android.graphics.RectF

class BodyScopeInfo {

    var id: Int = 0
    var left: Float = 0f
    var top: Float = 0f
    var right: Float = 0f
    var bottom: Float = 0f

    val originalRect = RectF()

    val scaledRect = RectF()

    fun updateRect(width: Int, height: Int, needSwapXY: Boolean) {
        // When swapping, horizontal edges come from top and bottom: with top 0.1, bottom 0.5 and
        // width 1000, scaledRect spans 100 to 500 horizontally, while left and right scale by
        // height.
        if (needSwapXY) {
            scaledRect.left = top * width.toFloat()
            scaledRect.top = left * height.toFloat()
            scaledRect.right = bottom * width.toFloat()
            scaledRect.bottom = right * height.toFloat()
        } else {
            scaledRect.left = left * width.toFloat()
            scaledRect.top = top * height.toFloat()
            scaledRect.right = right * width.toFloat()
            scaledRect.bottom = bottom * height.toFloat()
        }

    }

    override fun toString(): String {
        return "BodyScopeInfo( id=$id, originalRect=$originalRect, left=$left, top=$top, right=$right, bottom=$bottom)"
    }


}
